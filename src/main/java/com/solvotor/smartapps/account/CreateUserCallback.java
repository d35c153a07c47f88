/*
 * Turns the CreateChangeUserID reply into a message for CreateChangeUserFragment. onSuccess only
 * records the text and the resultReceived flag, and onComplete then shows the recorded text.
 * onError shows a failure message at once.
 */
package com.solvotor.smartapps.account;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;

class CreateUserCallback implements ResponseCallback {

    final CreateChangeUserFragment owner;

    /**
     * Keeps its last value between requests, because this callback is created once per fragment.
     */
    private String pendingMessage;

    CreateUserCallback( CreateChangeUserFragment owner ) {
        this.owner = owner;
    }

    @Override
    public void onSuccess( String response ) {
        try{
            AppUtils appUtils = new AppUtils( owner.getActivity() );

            if( response.contains( "<edit>" ) ) {
                pendingMessage = appUtils.getXmlText(response, "edit" );
                owner.resultReceived = false;
            } else if( response.contains( "<result>" ) ) {
                // Only a "<result>" reply stores the new user ID in dataCache and sets
                // resultReceived, which lets the Ok button navigate.
                owner.dataCache.setUserName( owner.userId ); //user ID
                pendingMessage = appUtils.getXmlText(response, "result" );
                owner.resultReceived = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            pendingMessage = "Communication failure with Server.";
        }
    }

    @Override
    public void onError() {
        owner.showMessage( "Communication failure with Server." );
    }

    @Override
    public void onComplete() {
        if( pendingMessage != null )
            owner.showMessage( pendingMessage );
    }
}
