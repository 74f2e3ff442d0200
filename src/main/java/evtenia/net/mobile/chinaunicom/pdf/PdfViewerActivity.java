package evtenia.net.mobile.chinaunicom.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

import evtenia.net.mobile.chinaunicom.R;

/**
 * PDF阅读：intent的data给出文件，各页按屏幕宽度依次显示
 */
public class PdfViewerActivity extends Activity {

	private ParcelFileDescriptor descriptor;
	private PdfRenderer renderer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);
		ListView pages = (ListView) findViewById(R.id.pdf_pages);
		try {
			descriptor = getContentResolver().openFileDescriptor(getIntent().getData(), "r");
			renderer = new PdfRenderer(descriptor);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, R.string.pdf_open_failed, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		pages.setAdapter(new PageAdapter());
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
			int width = parent.getWidth() > 0 ? parent.getWidth()
					: getResources().getDisplayMetrics().widthPixels;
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
