package evtenia.net.mobile.chinaunicom.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.events.BringUpZoomControlsEvent;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.events.ZoomListener;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.models.ZoomModel;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.multitouch.MultiTouchZoom;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.multitouch.MultiTouchZoomImpl;
import evtenia.net.mobile.chinaunicom.pdf.poqop.document.views.PageViewZoomControls;

/**
 * PDF阅读：intent的data给出文件，各页按屏幕宽度乘以缩放比例依次显示；点击页面显示或隐藏缩放条，
 * 缩放时页面随之伸缩，松手后按新宽度重新绘制
 */
public class PdfViewerActivity extends Activity implements ZoomListener {

	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;
	private ListView pages;
	private PageAdapter adapter;
	private final ZoomModel zoomModel = new ZoomModel();
	private MultiTouchZoom multiTouchZoom;
	private GestureDetector tapDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);
		pages = (ListView) findViewById(R.id.pdf_pages);
		try {
			descriptor = getContentResolver().openFileDescriptor(getIntent().getData(), "r");
			renderer = new PdfRenderer(descriptor);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.pdf_open_failed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		adapter = new PageAdapter();
		pages.setAdapter(adapter);

		PageViewZoomControls controls = new PageViewZoomControls(this, zoomModel);
		((FrameLayout) findViewById(R.id.pdf_root)).addView(controls, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		zoomModel.addEventListener(this);
		zoomModel.addEventListener(controls);
		multiTouchZoom = new MultiTouchZoomImpl(zoomModel);
		tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				zoomModel.dispatch(new BringUpZoomControlsEvent());
				return true;
			}
		});
		pages.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tapDetector.onTouchEvent(event);
				return multiTouchZoom.onTouchEvent(event);
			}
		});
	}

	/** The pages stretch with the zoom while it changes. */
	@Override
	public void zoomChanged(float newZoom, float oldZoom) {
		ViewGroup.LayoutParams params = pages.getLayoutParams();
		params.width = Math.round(getResources().getDisplayMetrics().widthPixels * newZoom);
		pages.setLayoutParams(params);
	}

	/** Once the zoom is settled the pages are drawn again at their new width. */
	@Override
	public void commitZoom() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (renderer != null) {
			renderer.close();
		}
		try {
			if (descriptor != null) {
				descriptor.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	private class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return renderer.getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView pageView = (ImageView) convertView;
			if (pageView == null) {
				pageView = new ImageView(PdfViewerActivity.this);
				pageView.setAdjustViewBounds(true);
				pageView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			PdfRenderer.Page page = renderer.openPage(position);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			int width = parent.getWidth() > 0 ? parent.getWidth() : screenWidth;
			// a bitmap wider than two screens would take too much memory; the view scales it up
			width = Math.min(width, 2 * screenWidth);
			int height = width * page.getHeight() / page.getWidth();
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			page.close();
			pageView.setImageBitmap(bitmap);
			return pageView;
		}
	}
}
