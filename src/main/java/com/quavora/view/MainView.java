/*
 * Builds the game's login screen on top of a LoginAnimationSurfaceView. changeView switches it
 * between three states: the ID and password form, the RegistView sign-up view, and a role-name
 * field for creating a character. Touches on the inputs and button images reach onTouch, which
 * dispatches on view ids: 1 and 2 focus fields, 3 and 4 send a login request, 5 and 6 open
 * sign-up, and 12 focuses the role name. The static iflogin flag blocks repeat login sends until
 * something clears it, such as ConfirmDialogView on "updateLogin". Once servers load,
 * showServerList removes the forms and the surface view draws the server list.
 */
package com.quavora.view;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavora.journey.GameActivity;
import com.quavora.service.LoginService;
import com.quavora.surfaceview.LoginAnimationSurfaceView;
import com.quavora.util.BitmapDecoder;
import com.quavora.util.MessageSend;
import com.quavora.util.ModelDriven;
import com.quavora.util.SoapUtil;
import com.quavora.util.UserData;
import com.quavora.vo.Login;
import com.quavora.vo.Parameter;
import com.quavora.vo.ServerState;

import java.util.List;

public class MainView extends RelativeLayout implements View.OnTouchListener{

	/**
	 * 游戏登录界面
	 */	
	public LoginAnimationSurfaceView loginAnimationSurfaceView = null; //场景surfaceView
	private RelativeLayout loginLayout; 
	private EditText role_name;
	private EditText login_input_name;// 用户名输入框
	private EditText login_input_pass;// 用户密码输入框
	public RegistView nameAndPass;  
	public List<ServerState> serverMessageList; //服务器列表
	private RelativeLayout loadServerprogressBar;//加载服务器进度显示
	
	/**
	 * Set before the fields are checked, and cleared in this class only when a field is empty;
	 * after a request is sent it stays true until cleared elsewhere.
	 */
	public static boolean iflogin = false;//登录请求是否已发出，防止重复提交
	
	public MainView(Context context) {
		super(context);	
		initAnimationView(context);
		// The surface view is added first, so the form views added after it are drawn above it.
		changeView(1);//显示登录输入框界面
	}	
	
	public void initAnimationView(Context context){
		LayoutParams loginAnimationSurfaceView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		loginAnimationSurfaceView_layoutParams.setMargins(0, 0, 0, 0);
		loginAnimationSurfaceView = new LoginAnimationSurfaceView(context);
		addView(loginAnimationSurfaceView,loginAnimationSurfaceView_layoutParams);
	}
	
	public void initMainView(Context context){
		loginLayout = new RelativeLayout(context);
		LayoutParams loginLayout_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		loginLayout_layoutParams.setMargins(0, 0, 0, 0);
		loginLayout.setLayoutParams(loginLayout_layoutParams);
		
		LoginService ls = new LoginService();
		/** 获取本地最后一个登陆的用户*/
		Login l = ls.queryLoginUserOfRunning(); 	
		/** 显示玩家ID*/
		initImageView("login_txtid.png",0,278,156,61,21,View.VISIBLE,context,true);
		login_input_name = new EditText(context);
		RelativeLayout.LayoutParams login_input_name_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		login_input_name_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(278),GameActivity.gameActivity.getStandardPixel_Y(182),0,0);
		login_input_name.setLayoutParams(login_input_name_layoutParams);
		login_input_name.setTextSize(14);
		login_input_name.setTextColor(android.graphics.Color.WHITE);
		login_input_name.setPadding(13, 0, 0, 0);
		login_input_name.setSingleLine(true);
		// The stored user id is shown without its first character, e.g. a stored "A1001" appears
		// as "1001"; setSelection then puts the cursor after its last character.
		login_input_name.setText(l==null?"":l.getUserId().substring(1));
		login_input_name.setSelection(l==null?0:l.getUserId().substring(1).length());
		login_input_name.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("login_txtbg.png",1,246,47));
		login_input_name.setId(1);
		login_input_name.setOnTouchListener(this);
		loginLayout.addView(login_input_name);
		/** 显示玩家Password*/
		initImageView("login_txtpwd.png",0,278,241,60,21,View.VISIBLE,context,true);
		login_input_pass = new EditText(context);
		RelativeLayout.LayoutParams login_input_pass_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		login_input_pass_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(278),GameActivity.gameActivity.getStandardPixel_Y(270),0,0);
		login_input_pass.setLayoutParams(login_input_pass_layoutParams);
		login_input_pass.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("login_txtbg.png",1,246,47));
		login_input_pass.setTextColor(android.graphics.Color.WHITE);
		login_input_pass.setTextSize(14);	
		login_input_pass.setPadding(13, 0, 0, 0);
		login_input_pass.setSingleLine(true);
		login_input_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		login_input_pass.setId(2);
		login_input_pass.setText((l == null ? "" : l.getUserPassword()));
		login_input_pass.setSelection(l==null?0:l.getUserPassword().length());
		login_input_pass.setOnTouchListener(this);
		loginLayout.addView(login_input_pass);
		/**快车登录按钮*/
		initImageView("login_btnbg.png",3,231,369,123,46,View.VISIBLE,context,true);
		initImageView("login_txt1.png",4,265,380,55,22,View.VISIBLE,context,true);
		/**快车注册*/
		initImageView("login_btnbg.png",5,453,369,123,46,View.VISIBLE,context,true);
		initImageView("login_txt2.png",6,487,382,56,21,View.VISIBLE,context,true);
		
		addView(loginLayout);
	}
	/**
	 * 
	 * @param bitMapname图片名
	 * @param id
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param visibility 是否隐藏什么的
	 * @param context
	 * @param isLogin是不是在登录界面上的
	 */
	public void initImageView(String bitMapname,int id,int x,int y,int width,int height , int visibility ,Context context,boolean isLogin){		
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams imageView_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		imageView_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(x),GameActivity.gameActivity.getStandardPixel_Y(y),0,0);
		imageView.setLayoutParams(imageView_layoutParams);
		// An id of 0 leaves the view without an id, so touches on the ID and password labels match
		// no case in onTouch. Positions pass through getStandardPixel_X and getStandardPixel_Y,
		// while width and height go to the bitmap decoder.
		if(id!=0) imageView.setId(id);
		imageView.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable(bitMapname,1,width,height));		
		imageView.setOnTouchListener(this);
		imageView.setVisibility(visibility);
		// Views go into loginLayout, so this must only run after initMainView has created it.
		loginLayout.addView(imageView);
	}
	
	public void initRegisterView(Context context){
		loginAnimationSurfaceView.loadRoleCreate();
		role_name = new EditText(context);
		RelativeLayout.LayoutParams role_name_layoutParams = new LayoutParams(GameActivity.gameActivity.getStandardPixel_X(162),GameActivity.gameActivity.getStandardPixel_Y(44));
		role_name_layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(322),GameActivity.gameActivity.getStandardPixel_Y(329),0,0);
		role_name.setLayoutParams(role_name_layoutParams);
		role_name.setBackgroundDrawable(BitmapDecoder.getBitmapDrawable("login_txtbg.png",1,246,47));
		role_name.setTextColor(android.graphics.Color.WHITE);
		role_name.setTextSize(12);	
		role_name.setPadding(12, 0, 0, 2);
		role_name.setSingleLine(true);
		role_name.setId(12);
		role_name.setHint("昵称不超过5个字");
		role_name.setOnTouchListener(this);
		// role_name is added to MainView directly, not to loginLayout, so clearView removes it
		// only when isAll is true.
		addView(role_name);
	}
	/**
	 * 检查创建的角色名是否有误
	 * */
	public void checkRegister(){
		if(role_name.getText().toString().equals("")){
			Toast.makeText(GameActivity.gameActivity, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// The text's character count is checked, so a five-character name passes and a sixth
			// character is rejected.
			if(role_name.getText().length()>5){
				Toast.makeText(GameActivity.gameActivity, "昵称不能超过5个字", Toast.LENGTH_SHORT).show();
			}else{
				//向服务器提交玩家信息创建新角色
				LoginService ls = new LoginService();
				TelephonyManager telephonyManager = (TelephonyManager)GameActivity.gameActivity.getSystemService(Context.TELEPHONY_SERVICE);
				String imeiLocal= telephonyManager.getDeviceId();
				UserData.userName = role_name.getText().toString();
				Parameter parameter = new Parameter();
				// para1 joins the RegistView.nameandpass value and the device id with "@". para2
				// joins the selected role id, the name and the whole promotion platform string,
				// unlike login, which sends only its first "@" segment. Registration goes through
				// MessageSend rather than SoapUtil.
				parameter.setPara1(RegistView.nameandpass + "@" + imeiLocal);
				parameter.setPara2(loginAnimationSurfaceView.selectRoleId+"@"+role_name.getText().toString()+"@"+ls.queryPromotionPlatformMessage());
				MessageSend.sendMessage(ModelDriven.ConvertToSendObject("UserAction", "UserRegister", parameter));
			}
		}
	}
	
	/**
	 * State 1 shows the login form and drops RegistView. State 2 replaces the login form with
	 * RegistView and marks the surface view as taking ID and password input. State 3 drops
	 * RegistView and adds the role-name field. Any other value does nothing.
	 */
	public void changeView(int loginViewState){
		switch(loginViewState){
		case 1:
			loginAnimationSurfaceView.isInputingIdAndPassword = false;
			if(nameAndPass!=null){
				this.removeView(nameAndPass);
				nameAndPass=null;
			}
			initMainView(getContext());
			break;
		case 2:	
			loginAnimationSurfaceView.isInputingIdAndPassword = true;
			if(loginLayout!=null){
				this.removeView(loginLayout);
				loginLayout=null;
			}
			nameAndPass = new RegistView(getContext());
			addView(nameAndPass);
			break;
		case 3:
			loginAnimationSurfaceView.isInputingIdAndPassword = false;//登陆后不在登录界面
			if(nameAndPass!=null){
				this.removeView(nameAndPass);
				nameAndPass=null;
			}
			initRegisterView(getContext());
			break;
		}
	}
	/**
	 * 处理登录界面各控件的触摸事件
	 * */
	public boolean onTouch(View v, MotionEvent event) {

		// True is returned for down and up events on every view, false for other actions;
		// ACTION_DOWN itself does nothing.
		boolean flag = true;
		Parameter parameter = new Parameter();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN :{
		}
			break ;
		case MotionEvent.ACTION_UP :{
			int id = v.getId();

			switch(id){	
			case 1:
				login_input_name.requestFocus();
				//动态调用软键盘
				InputMethodManager im = (InputMethodManager) login_input_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				im.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				break;				
			case 2:
				login_input_pass.requestFocus();
				//动态调用软键盘
				InputMethodManager imm = (InputMethodManager) login_input_pass.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			// Case 3 falls through to case 4, so both the button background and its label start a
			// login.
			case 3:
			//快车登录
			case 4:
				// The flag is set before validation so further taps are ignored while a request is
				// pending; the two empty-field branches reset it so the user can retry.
				if(!iflogin){
					iflogin = true;//登录标志
					if((login_input_name.getText().toString()).equals("")){
						iflogin = false ;
						Toast.makeText(GameActivity.gameActivity, "用户名不能为空", Toast.LENGTH_SHORT).show();
					}else if((login_input_pass.getText().toString()).equals("")){
						iflogin = false ;
						Toast.makeText(GameActivity.gameActivity, "请输入密码", Toast.LENGTH_SHORT).show();					
					}else{
						/** 向返回的消息字符串中生成参数并赋值*/					
						LoginService loginService = new LoginService();
						/** 获取推广平台编号*/
						String platformId = loginService.queryPromotionPlatformMessage().split("@")[0];
						parameter.setPara1(login_input_name.getText().toString() + "@" + platformId);
						parameter.setPara2(login_input_pass.getText().toString());
						SoapUtil.sendMessageWithThread(ModelDriven.ConvertToSendObject("ServerManagerAction", "checkLogin", parameter));
					
					}
				}
			break;
			case 5:
			case 6:
				changeView(2);
				break;
			case 12:
				role_name.requestFocus();
				//动态调用软键盘
				InputMethodManager immrole = (InputMethodManager) role_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				//获得焦点时切换软键盘，否则收起键盘
				if(role_name.isFocused()){
					immrole.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}else{
					immrole.hideSoftInputFromWindow(role_name.getWindowToken(), 0);
				}
			break;
			}
		}
			break ;
		default: flag = false;
		}
		return flag;
		
	}
	
	
	/**
	 * 在加载服务器时显示此ProgressBar
	 * @param context
	 */
	public void showLoadServerProgress(Context context){
		// The overlay holds a spinner at (385,331) and a 292 by 29 centered caption at (272,409).
		// It is kept in loadServerprogressBar so dismissLoadServerProgress can remove it.
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(0), GameActivity.gameActivity.getStandardPixel_Y(0), 0, 0);
		loadServerprogressBar = new RelativeLayout(context);
		loadServerprogressBar.setLayoutParams(layoutParams);
		/**
		 * 加载服务器进度条
		 */
		ProgressBar progressBar = new ProgressBar(context);	
		RelativeLayout.LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(385), GameActivity.gameActivity.getStandardPixel_Y(331), 0, 0);
		progressBar.setLayoutParams(progressBarLayoutParams);		
		/**
		 * 提示文本
		 */
		TextView progressBarTxt = new TextView(context);
		RelativeLayout.LayoutParams progressBarTxtLayoutParams = new LayoutParams(GameActivity.gameActivity.getStandardPixel_X(292), GameActivity.gameActivity.getStandardPixel_Y(29));
		progressBarTxtLayoutParams.setMargins(GameActivity.gameActivity.getStandardPixel_X(272), GameActivity.gameActivity.getStandardPixel_Y(409), 0, 0);
		progressBarTxt.setLayoutParams(progressBarTxtLayoutParams);
		progressBarTxt.setTextColor(android.graphics.Color.WHITE);
		progressBarTxt.setTextSize(12);
		progressBarTxt.setGravity(Gravity.CENTER);
		progressBarTxt.setText("正在加载服务器列表...");
		loadServerprogressBar.addView(progressBar);
		loadServerprogressBar.addView(progressBarTxt);
		addView(loadServerprogressBar);
		
	}
	
	/**
	 * 加载服务器完成后消除进度条
	 * @param context
	 */
	public void dismissLoadServerProgress(Context context){
		loginAnimationSurfaceView.isInputingIdAndPassword = false;//登陆前不在登录界面
		this.removeView(loadServerprogressBar);
		loadServerprogressBar = null;
	}
	
	/**
	 * 加载服务器完毕后让动画视图显示服务器列表并隐藏进度条
	 */
	public void showServerList(){
		dismissLoadServerProgress(getContext());
		// clearView(false) keeps the surface view, which takes over drawing the list once
		// isDrawServerList is set.
		clearView(false);
		loginAnimationSurfaceView.isDrawServerList = true;
	}
	
	/**
	 * 清空页面的元素
	 */
	public void clearView(boolean isAll){
		if(loginLayout!=null){
			removeView(loginLayout);
			// Each layout is detached and emptied, and its field nulled so the null checks in
			// changeView and clearView skip it later.
			loginLayout.removeAllViews();
			loginLayout=null;
		}
		if(nameAndPass!=null){
			removeView(nameAndPass);
			nameAndPass.removeAllViews();
			nameAndPass=null;
		}
		// isAll also removes the surface view and any other direct child, such as the role-name
		// field or the progress overlay.
		if(isAll) removeAllViews();
		System.gc();
	}
	/** 
	 * 获取当前选中的服务器
	 * @return
	 */
	public ServerState getServerState(){
		// selectedServer must be a valid index into the surface view's serverList.
		return loginAnimationSurfaceView.serverList.get(loginAnimationSurfaceView.selectedServer);
	}
}
