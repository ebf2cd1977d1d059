/*
 * Shows a modal one-button confirmation dialog. Its text and follow-up action come from a Bundle
 * with the keys "message", "operate" and "operaeWhen". showMessage only packs that Bundle into a
 * Message and posts it to the game handler. The constructor builds the inner ConfirmDialog, which
 * also assigns the outer button fields, and then registers itself as their touch listener.
 * Releasing either button image calls dismiss, which closes the dialog and then acts on operaeWhen
 * and operate.
 */
package com.quavora.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavora.journey.GameActivity;
import com.quavora.journey.ab.R;
import com.quavora.ui.UILayout;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.MessageSend;
import com.quavora.util.UserData;

public class ConfirmDialogView extends Dialog implements View.OnTouchListener{

	ConfirmDialog confirmDialog = null;
    private ImageView dialog_true;//确定按钮
	private ImageView dialog_true_word;//确定按钮文字图片
	private TextView dialog_text;//提示文字
	private Bundle bundle;//操作后传递的信息
	
	public ConfirmDialogView(Context context,Bundle bundle){
		super(context,R.style.dialog);
		this.bundle = bundle;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ConfirmDialog's constructor assigns dialog_true and dialog_true_word, so it must run
		// before the listeners are attached below, or those fields would still be null.
		confirmDialog = new ConfirmDialog(context,bundle);
		setContentView(confirmDialog);		
		dialog_true.setOnTouchListener(this);
		dialog_true_word.setOnTouchListener(this);
		// The back key cannot close the dialog, so the button is the way the user closes it and
		// triggers the operate action in dismiss.
		setCancelable(false);
	}
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = true;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
		{
			int id = v.getId();
			switch(id){
			case 1:
				break;
			case 2:
				break;
			}
			break;
		}
		// A release on the button background (id 1) or on its label image (id 2) dismisses, so a
		// tap anywhere on the visible button works; ACTION_DOWN does nothing.
		case MotionEvent.ACTION_UP:
		{
			int id = v.getId();
			switch(id){
			case 1:
				dismiss();
				break ;
			case 2:
				dismiss();
				break ;
			}
			break;
		}
		default: flag = false;
		}
		return flag;		
	}	
	
    public void show(){    	
    	//operaeWhen为-1且操作为closeUI时，先显示界面再关闭当前打开的界面
    	if(bundle.getInt("operaeWhen") == -1&&bundle.getString("operate").equals("closeUI")){
    		GameActivity.gameActivity.uiView.doShowUIView();
    		GameActivity.gameActivity.uiView.gameFrame.closeUI();
    	}
    	super.show();    	
    }
	/**
	 * 关闭对话框
	 * */
	public void dismiss(){
		super.dismiss();
		//普通确定窗口信息
		if(bundle.getInt("operaeWhen") == 1){
			if(bundle.getString("operate").equals("exit")){
    			MessageSend.close();
    			UserData.isEditable = false;
    			if(GameActivity.gameActivity.wakeLock!=null){
                    GameActivity.gameActivity.wakeLock.release();
        		}
    			System.exit(0);
    		}else if(bundle.getString("operate").equals("updateLogin")){
    			MainView.iflogin = false;
    		}
		}		
		//普通确定窗口信息即将关闭后
		else if(bundle.getInt("operaeWhen") == 0){
			if(GameActivity.gameActivity.uiView!=null){
				UILayout nowUI = GameActivity.gameActivity.uiView.gameFrame.mapCity.currentUI;
				if(nowUI == null){
					GameActivity.gameActivity.uiView.doShowUIView();
				}
			}
			
		}
	}
	/**
	 * 通过游戏Handler发送显示确认框的消息
	 * */	
    public static void showMessage(String message,String operate,int operaeWhen){
		Bundle bundle = new Bundle();
		bundle.putString("message", message);
		bundle.putString("operate", operate);
		bundle.putInt("operaeWhen", operaeWhen);
		Message msg = new Message();
		msg.what = 5;
		msg.setData(bundle);
		
		GameActivity.gameActivity.gameHandler.sendMessage(msg);
	}
	/**
	 * 对话框类*/
	class ConfirmDialog extends RelativeLayout {
		public ConfirmDialog(Context context,Bundle bundle) {
			super(context);			
			this.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("backpack_bj_Delete.png",0,324,250));
			//确定按钮背景图
			dialog_true = new ImageView(context);
			LayoutParams dialog_true_layoutParams = new LayoutParams(GameActivity.gameActivity.getStandardPixel_X(94),GameActivity.gameActivity.getStandardPixel_Y(39));
			dialog_true_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(117),GameActivity.gameActivity.getStandardPixel_Y(167),0,0);
			dialog_true.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("backpack_Press.png",0,94,39));
			dialog_true.setLayoutParams(dialog_true_layoutParams);
			dialog_true.setId(1);
			this.addView(dialog_true);
			dialog_true_word=new ImageView(context);
			LayoutParams dialog_true_word_layoutParams = new LayoutParams(GameActivity.gameActivity.getStandardPixel_X(40),GameActivity.gameActivity.getStandardPixel_Y(21));
			dialog_true_word_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(143),GameActivity.gameActivity.getStandardPixel_Y(174),0,0);
			dialog_true_word.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("backpack_words15.png",0,40,21));
			dialog_true_word.setLayoutParams(dialog_true_word_layoutParams);
			dialog_true_word.setId(2);
			this.addView(dialog_true_word);
			//设置提示文字
			dialog_text = new TextView(context);		
			LayoutParams dialog_text_layoutParams = new LayoutParams(GameActivity.gameActivity.getStandardPixel_X(220),GameActivity.gameActivity.getStandardPixel_Y(100));
			dialog_text_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(50),GameActivity.gameActivity.getStandardPixel_Y(60),0,0);
			dialog_text.setTextSize(11);
			dialog_text.setTextColor(Color.WHITE);
			dialog_text.setLayoutParams(dialog_text_layoutParams);
			dialog_text.setText(bundle.getString("message"));
			dialog_text.setGravity(Gravity.CENTER);
			dialog_text.setId(3);
			this.addView(dialog_text);		
		}
	}

}
