/*
 * Validates and stores the host and port from the host settings screen when save is clicked, and
 * always shows exactly one alert with the outcome. hostConfig receives the host, the port and the
 * HTTPS checkbox state only when both fields are non-empty and the port parses as an int. After a
 * save, the OK button leads to Splash. The OK button on every error alert only closes it.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.view.View;

class HostSettingsSaveListener implements View.OnClickListener {
    final MenuHostSettings settings;

    HostSettingsSaveListener(MenuHostSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // The trimmed text is stored on the activity before any check, so host and port hold it
        // even when validation then fails.
        this.settings.host = this.settings.hostInput.getText().toString().trim();
        this.settings.port = this.settings.portInput.getText().toString().trim();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.settings);
        // The checks run in order, host first, so an empty host hides any port problem.
        if(this.settings.host.length() <= 0) {
            builder.setMessage("Host Value cannot be empty.");
            builder.setNeutralButton("OK", new HostEmptyDialogListener(this));
        } else if(this.settings.port.length() <= 0) {
            builder.setMessage("Port Value cannot be empty.");
            builder.setNeutralButton("OK", new PortEmptyDialogListener(this));
        } else {
            try {
                // Only the int form is checked: "8080" passes, while "80a" throws
                // NumberFormatException before anything is written to hostConfig.
                int hostPort = Integer.parseInt(this.settings.port);
                this.settings.hostConfig.setHostText1(this.settings.host);
                this.settings.hostConfig.setHostPort(hostPort);
                this.settings.hostConfig.setHttps(this.settings.httpsCheck.isChecked());
                builder.setMessage("Host Configured.");
                builder.setNeutralButton("OK", new HostSavedDialogListener(this));
            } catch (NumberFormatException e) {
                builder.setMessage("Port Value must be a valid number.");
                builder.setNeutralButton("OK", new PortEmptyDialogListener(this));
            }
        }

        builder.show();
    }
}
