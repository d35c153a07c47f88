package com.solvotor.smartapps;

import com.solvotor.smartapps.tasks.ResponseCallback;

class ResultCallback implements ResponseCallback
{
	
	final PaymentProfileEcFragment profile;
	String editMessage;
	String resultMessage;

	ResultCallback(PaymentProfileEcFragment paymentprofilecfragment)
	{
		super();
		profile = paymentprofilecfragment;
	}

	@Override
	public void onSuccess(String response) {
			editMessage = null;
			try {
				if (response.contains("<edit>")) {
					editMessage = profile.formUtils
							.getXmlText(response, "edit");
	
				} else if (response.contains("<result>")) {
					resultMessage = profile.formUtils
							.getXmlText(response, "result");

				}
			}catch(Exception ex) {}
			
		}

		@Override
		public void onComplete() {
			// An edit message takes priority over a result message.
			if(editMessage != null) {
				profile.showMessageDialog(editMessage);
			}else if(resultMessage != null) {
				profile.showMessageDialog(resultMessage);
				profile.pending = true;
			}
			
		}

		@Override
		public void onError() {
			profile.showMessageDialog("Communication failure with Server. Please try later.");
		}
	}
