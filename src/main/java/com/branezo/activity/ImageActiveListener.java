/*
 * Touch listener for a login form's two input icons. On a press it highlights one icon and resets
 * the other, based on the status given at construction.
 */
package com.branezo.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.branezo.R;

class ImageActiveListener implements View.OnTouchListener{
	
	private int status;
	
	private ImageView phone;
	
	private ImageView pass;
	
	public ImageActiveListener(int status, ImageView phone, ImageView pass){
		this.status = status;
		this.phone = phone;
		this.pass = pass;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			// Status 1 highlights the phone icon; any other value highlights the password icon.
			if(status == 1){
				phone.setImageResource(R.drawable.phone_input_active);
				pass.setImageResource(R.drawable.pass_input);
			}else {
				pass.setImageResource(R.drawable.pass_input_active);
				phone.setImageResource(R.drawable.phone_input);
			}
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally, for
		// example by taking focus.
		return false;
	}

}
