/*
 * Lets the signed-in user change their password. Submit checks the three fields, hashes the old
 * and new passwords with SHAUtil and hands them, with the user's guid from ModelContext, to an
 * AsyncTask. The task calls UserService off the main thread behind a progress dialog, then shows
 * an alert with the server's message. Cancel and back both return to the game list.
 */
package com.quadator.vsfootball.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quadator.vsfootball.R;
import com.quadator.vsfootball.models.ModelContext;
import com.quadator.vsfootball.net.NetException;
import com.quadator.vsfootball.net.response.Response;
import com.quadator.vsfootball.net.services.UserService;
import com.quadator.vsfootball.utils.SHAUtil;
import com.quadator.vsfootball.views.VsFootballTitle;

import java.security.NoSuchAlgorithmException;

public class ChangePasswordFragment extends VsFootballFragment {
	
	private final static String TAG = "ChangePasswordFragment";
	
    private EditText mEtOldPassword;
    private EditText mEtNewPassword;
    private EditText mEtConfirmPassword;
    private Button mBtnSubmit;
    private Button mBtnCancel;
    
    private ProgressDialog mProgress;
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, null);
 
        mEtOldPassword = (EditText) rootView.findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) rootView.findViewById(R.id.et_new_password);
        mEtConfirmPassword = (EditText) rootView.findViewById(R.id.et_confirm_new_password);
    
        mBtnSubmit = (Button) rootView.findViewById(R.id.btn_submit);
        mBtnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The confirm field is only compared here and is never hashed or sent.
				if (validateInput()) {
					String guid = ModelContext.getInstance().getGuid();
					String oldPassword = mEtOldPassword.getText().toString();
					String newPassword = mEtNewPassword.getText().toString();
                            
					try {
						// Both values are replaced by their hashes before sending, so the server
						// only receives hashed forms.
						oldPassword = SHAUtil.getSHA(oldPassword);
						newPassword = SHAUtil.getSHA(newPassword);
						changePassword(guid, oldPassword, newPassword);
					} catch (NoSuchAlgorithmException e) {
						// If hashing is not available, the error is logged and no request is made.
						Log.e(TAG,"SHA-1 error", e);
					}
				}
			}
		});
        
        mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchFragment(new GameListFragment(), GameListFragment.class.getSimpleName(), false);
			}
        	
        });
 
        return rootView;
    }
    
	/**
	 * validate if old password empty and 2 new password the same
	 * @return true if validate success
	 */
	private boolean validateInput() {
		boolean validate = false;
		// Only the old password is checked for emptiness. The new passwords only have to match, so
		// two identical entries of any length pass, even empty ones.
		if (mEtOldPassword.getText().toString().isEmpty()) {
			Toast.makeText(mContext, R.string.old_password_cannot_be_empty, Toast.LENGTH_SHORT).show();
		} else if (!mEtNewPassword.getText().toString().equals(mEtConfirmPassword.getText().toString()))  {
			Toast.makeText(mContext, R.string.new_password_is_not_the_same, Toast.LENGTH_SHORT).show();
		}else {
			validate = true;
		}
		return validate;
	}
    
	private void changePassword(String guid, String oldPassword, String newPassword) {
		
		// doInBackground ignores its varargs and uses the guid and hashed passwords captured from
		// changePassword's arguments. That is why execute passes three unused nulls.
		AsyncTask<String, String, Response> task = new AsyncTask<String, String, Response>() {

			@Override
			protected void onPreExecute() {
				// A single dialog is created on the first submit and reused by later ones.
				if (mProgress == null) {
					mProgress = new ProgressDialog(mContext);
				}
	    		mProgress.setTitle(getString(R.string.processing));
	    		mProgress.setMessage(getString(R.string.processing_change_password));
	    		mProgress.show();
			}
	    	
			@Override
			protected Response doInBackground(String... params) {
				UserService service = new UserService();
		        Response response = null;
		        try {
		        	// A NetException is swallowed and leaves the response null, which
		        	// onPostExecute reports as a network failure.
		        	response = service.changePassword(guid, oldPassword, newPassword);
				} catch (NetException e) {
				}
		        return response;
			}
			
	        @Override
	        protected void onPostExecute(Response result) {
	        	mProgress.dismiss();
	        	// A null response and a response without a result object both get the generic
	        	// network-error alert.
	        	if (result == null || result.getResponseResult() == null) {
	        		showAlert(R.string.error, R.string.failed_please_check_network);
	        		return;
	        	}
	        	
	        	// Whether it fails or succeeds, the text shown is the server's own message; only
	        	// the title changes.
	        	if (!result.getResponseResult().getSuccess()) {
				showAlert(getString(R.string.error), result.getResponseResult().getMessage());
	        	} else {
	        		showAlert(getString(R.string.success), result.getResponseResult().getMessage());
	        	}
	        }
		};
		task.execute(null, null, null);
	}
	
	@Override
	public void updateTitleBar() {
		updateTitle(null, VsFootballTitle.BTN_BACK, VsFootballTitle.BTN_NONE);
	}

	@Override
	public void doback() {
		// Back behaves the same as the Cancel button.
		switchFragment(new GameListFragment(), GameListFragment.class.getSimpleName(), false);		
	}

}
