/*
 * Shows a message context menu whose layout depends on the message type passed in, and reports the
 * chosen action to the caller as a result code. The type extra is compared with EMMessage.Type
 * ordinals, and the position extra is kept so that each action can return it. Each action method
 * takes a View, which is the form a layout onClick attribute calls. It sets its result code with
 * the position and then finishes.
 */
package cn.telveno.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import cn.telveno.patient.R;

import com.easemob.chat.EMMessage;

public class ContextMenu extends Activity {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final int txt = EMMessage.Type.TXT.ordinal();
				
		int type = getIntent().getIntExtra("type", -1);
		
		// Types other than text, location, image, voice and video set no layout; a missing type
		// defaults to -1, which matches none of them.
		if (type == txt) {
			setContentView(R.layout.context_menu_for_text);
		} else if (type == EMMessage.Type.LOCATION.ordinal()) {
			setContentView(R.layout.context_menu_for_location);
		} else if (type == EMMessage.Type.IMAGE.ordinal()) {
			setContentView(R.layout.context_menu_for_image);
		} else if (type == EMMessage.Type.VOICE.ordinal()) {
			setContentView(R.layout.context_menu_for_voice);
		} else if (type == EMMessage.Type.VIDEO.ordinal()) {
			setContentView(R.layout.context_menu_for_video);
		} 
		
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch the activity itself receives closes the menu without setting a result.
		finish();
		return true;
	}

	public void copy(View view) {
		// Result codes 1 to 6 stand for copy, delete, forward, open, download and toCloud; the
		// caller tells the action apart by the code and finds the message by the position extra.
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}

	public void forward(View view) {
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}
	
	public void open(View view){
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}
	
	public void download(View view){
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}
	
	public void toCloud(View view){
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}
}
