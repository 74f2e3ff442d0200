/*
 * Shows a paged guide of images whose resource ids arrive in the "photos" intent extra. initPager
 * inflates one page per id, decodes each bitmap into bitmaps, and gives the last image a tap
 * handler that calls launchMain. PageChangeListener keeps currentPage, which lets onFling detect a
 * right-to-left swipe on the last page. That swipe and the back key open NewMainActivity only when
 * the "flag" extra is "login", while launchMain opens it whenever the intent exists; each path
 * finishes the activity, and onDestroy recycles the decoded bitmaps.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.help;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.NewMainActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.help.adapter.GuidePagerAdapter;

public class LoginHelpActivity extends BaseActivity implements GestureDetector.OnGestureListener{
    private ViewPager pager;
    private GuidePagerAdapter pagerAdapter;
    private List<View> pages;
    private LayoutInflater inflater;
    private int startIndex = 0;
    private int pageOffset;
    /**
     * Set once the back key has started the main screen, so later back events go to default
     * handling.
     */
    private boolean launched;
    private GestureDetector gestureDetector;
    private int currentPage = 0;
    private int[] photoIds;
    private Bitmap[] bitmaps;
    String flag;
    /**
     * The incoming intent is reused: setClass retargets it to NewMainActivity, so its extras
     * travel on to the main screen.
     */
    private Intent intent;
    
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Computed once when the listener is created, from the field values at that moment; with
		 * startIndex 0 and pageOffset at its default 0, both come out 0.
		 */
		int anchor = startIndex * 2 + pageOffset;
		int scaledAnchor = anchor * 2;
		@Override
		public void onPageScrollStateChanged(int value) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// onFling compares this with the last index to decide whether to leave.
			currentPage = position;
		}
	}
	
    private void initPager() {
        pager = (ViewPager) findViewById(R.id.rPager);
        // Keeps up to three pages built on each side of the current one, so nearby images stay
        // loaded.
        pager.setOffscreenPageLimit(3);
        pager.setOnTouchListener(new NoOpTouchListener(this));
        PageChangeListener pageChangeListener = new PageChangeListener() ;
        pages = new ArrayList<View>();
        // The adapter gets the list while it is still empty; pages added in the loop below are
        // shown because setAdapter comes after the loop.
        pagerAdapter = new GuidePagerAdapter(pages);
        pager.setOnPageChangeListener(pageChangeListener);
        RelativeLayout layout;
        bitmaps = new Bitmap[photoIds.length];
        for (int i = 0; i < photoIds.length; i++) {
            layout = (RelativeLayout) inflater.inflate(R.layout.activity_help_flipper, null);
            ImageView s = (ImageView) layout.findViewById(R.id.help_image);
            // Only the image on the last page gets the click handler that leaves the guide.
            if(i==photoIds.length-1){
            	s.setOnClickListener(new LaunchMainClickListener(this));
            }
            bitmaps[i] = decodeBitmap(this, photoIds[i]); 
            s.setImageBitmap(bitmaps[i]);
            pages.add(layout);
        }
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }
    
    /**
     * Unlike the back key and the fling, this opens NewMainActivity whenever an intent exists,
     * without checking the flag, and it always finishes.
     */
    final void launchMain() {
		if(intent!= null){
			intent.setClass(LoginHelpActivity.this, NewMainActivity.class) ;
			startActivity(intent);
		}
    	finish();
    }
    
    /**
     * 以 RGB_565 解码原始资源中的位图
     */
    public Bitmap decodeBitmap(Context context,int resid) { 
    	// If reading the resource throws IOException, the result stays null and that page shows no
    	// image.
    	Bitmap result = null ;
    	try {
    		BitmapFactory.Options options = new BitmapFactory.Options();  
        	options.inPreferredConfig = Bitmap.Config.RGB_565;  
        	options.inPurgeable = true;  
        	options.inInputShareable = true; 
	    	InputStream ins = context.getResources().openRawResource(resid);  
	    	result = BitmapFactory.decodeStream(ins, null, options);  
	    	ins.close();
    	}catch(IOException e) {
    		e.printStackTrace() ;
    	}
    	return result ;
    } 
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back press opens the main screen only when flag is "login" and always
		// finishes; once launched is set, later back events fall through to the default dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && ! launched) {//返回键
			if(flag.equals("login")){
				intent.setClass(LoginHelpActivity.this, NewMainActivity.class) ;
				startActivity(intent);
				launched = true ;
			}
			finish();
		}else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the gesture detector before normal dispatch, so flings are
		// seen even when the pager consumes the event.
		gestureDetector.onTouchEvent(ev) ;
		return super.dispatchTouchEvent(ev);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        inflater = LayoutInflater.from(this);
        intent = getIntent() ;
		flag = intent.getStringExtra("flag") ;
        photoIds = intent.getIntArrayExtra("photos") ;
        gestureDetector = new GestureDetector(this) ;
        initPager();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling runs after super.onDestroy; null entries from failed decodes and bitmaps
		// already recycled are skipped.
		for(Bitmap bitmap : bitmaps) {
			if(bitmap!=null && !bitmap.isRecycled()) {
				try {
					bitmap.recycle() ;
				}catch(Exception e) {
					e.printStackTrace() ;
				}
			}
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int startX = (int) e1.getX() ;
		int endX = (int) e2.getX() ;
		// A fling counts only if it moves more than 120 pixels horizontally at more than 150
		// pixels per second; e.g. x from 400 to 200 at velocity -800 qualifies and is right to
		// left.
		if(Math.abs(startX-endX) > 120 && Math.abs(velocityX) > 150) {
			// 从右往左
			if(startX>endX) {
				// Leaving happens only on the last page, index photoIds.length - 1, so with 4
				// photos that is page 3.
				if(photoIds.length-1 == currentPage) {
					if(intent!= null && flag.equals("login")){
						intent.setClass(LoginHelpActivity.this, NewMainActivity.class) ;
						startActivity(intent);
					}
					finish() ;
				}
			}
		}
		// The result does not matter to dispatchTouchEvent, which ignores the detector's return
		// value.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
