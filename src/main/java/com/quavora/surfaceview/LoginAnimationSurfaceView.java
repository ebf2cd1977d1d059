/*
 * Draws the login scene from its own thread: surfaceCreated starts run, which about every 50 ms
 * draws a frame and advances frame, and surfaceDestroyed stops that thread and joins it. Public
 * fields set by other code choose what is drawn: server rows when isDrawServerList is true and
 * serverList is set, and role boxes with a create button after loadRoleCreate. On touch release,
 * the same rectangles that area places in 800x480 coordinates pick a server or a role, or call
 * mainView.checkRegister.
 */
package com.quavora.surfaceview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.quavora.journey.GameActivity;
import com.quavora.vo.ServerState;

import java.util.List;

/**
 * 登录界面的场景：动画背景，服务器列表，角色选择
 */
public class LoginAnimationSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * These ids run parallel to ROLE_COLORS by index: box i is drawn in ROLE_COLORS[i] and picking
	 * it stores ROLE_IDS[i], so box 1 gives selectRoleId 2.
	 */
	private static final int[] ROLE_IDS = {1, 2, 3};
	private static final int[] ROLE_COLORS = {Color.rgb(0xC6, 0x28, 0x28), Color.rgb(0x15, 0x65, 0xC0), Color.rgb(0x6A, 0x1B, 0x9A)};

	public boolean isInputingIdAndPassword;//注册账号时不处理触摸
	public boolean isDrawServerList;
	public List<ServerState> serverList;
	public int selectedServer;
	public int selectRoleId = ROLE_IDS[0];
	private boolean isRoleCreate;

	/**
	 * volatile so that the render thread sees the false written by surfaceDestroyed on the main
	 * thread and leaves its loop.
	 */
	private volatile boolean running;
	private Thread renderThread;
	private int frame;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoginAnimationSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		try {
			// Waits for the current frame to finish, so nothing draws on the surface after it is
			// destroyed.
			renderThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** 渲染线程 */
	public void run() {
		while (running) {
			// lockCanvas gives null when the surface cannot be drawn; the frame is then skipped,
			// but the counter still advances.
			Canvas canvas = getHolder().lockCanvas();
			if (canvas != null) {
				drawFrame(canvas);
				getHolder().unlockCanvasAndPost(canvas);
			}
			frame++;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public void loadRoleCreate() {
		isRoleCreate = true;
	}

	/** 画一帧 */
	public void drawFrame(Canvas canvas) {
		canvas.drawColor(Color.rgb(0x0D, 0x1B, 0x2A));
		paint.setColor(Color.rgb(0xFF, 0xF1, 0x76));
		// The disc moves 4 standard pixels per frame and wraps at 800: frame 210 puts it at 840 %
		// 800 = 40.
		canvas.drawOval(new RectF(area(frame * 4 % 800, 30, 50, 50)), paint);
		paint.setTextSize(area(0, 0, 0, 20).height());
		if (isDrawServerList && serverList != null) {
			for (int i = 0; i < serverList.size(); i++) {
				Rect row = serverRow(i);
				paint.setColor(i == selectedServer ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x37, 0x47, 0x4F));
				canvas.drawRect(row, paint);
				paint.setColor(Color.WHITE);
				canvas.drawText(serverList.get(i).getName() + "  " + serverList.get(i).getState(), row.left + 10, row.exactCenterY() + 7, paint);
			}
		}
		if (isRoleCreate) {
			for (int i = 0; i < ROLE_IDS.length; i++) {
				paint.setColor(ROLE_COLORS[i]);
				canvas.drawRect(roleArea(i), paint);
				if (ROLE_IDS[i] == selectRoleId) {//选中的角色下方画白条
					paint.setColor(Color.WHITE);
					canvas.drawRect(area(190 + i * 150, 290, 120, 10), paint);
				}
			}
			Rect create = createButton();
			paint.setColor(Color.rgb(0xE6, 0x51, 0x00));
			canvas.drawRect(create, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText("创建角色", create.left + 20, create.exactCenterY() + 7, paint);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (isInputingIdAndPassword) return false;
		// Only the release acts; other actions still return true, so the rest of the gesture
		// reaches this view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) event.getX(), y = (int) event.getY();
			for (int i = 0; isDrawServerList && serverList != null && i < serverList.size(); i++) {
				// Rows are 50 apart and 40 high, so at most one row contains the point; row 1
				// spans standard y 150 to 190.
				if (serverRow(i).contains(x, y)) selectedServer = i;
			}
			if (isRoleCreate) {
				for (int i = 0; i < ROLE_IDS.length; i++) {
					if (roleArea(i).contains(x, y)) selectRoleId = ROLE_IDS[i];
				}
				if (createButton().contains(x, y)) GameActivity.gameActivity.mainView.checkRegister();
			}
		}
		return true;
	}

	public Rect serverRow(int i) {
		return area(250, 100 + i * 50, 300, 40);
	}

	public Rect roleArea(int i) {
		return area(190 + i * 150, 100, 120, 180);
	}

	public Rect createButton() {
		return area(340, 390, 120, 46);
	}

	/**
	 * Each edge is scaled on its own: on a 1000-pixel width, x 250 and width 300 give left 312 and
	 * right 687, both truncated.
	 */
	private Rect area(int x, int y, int width, int height) {
		GameActivity activity = GameActivity.gameActivity;
		return new Rect(activity.getStandardPixel_X(x), activity.getStandardPixel_Y(y),
				activity.getStandardPixel_X(x + width), activity.getStandardPixel_Y(y + height));
	}
}
