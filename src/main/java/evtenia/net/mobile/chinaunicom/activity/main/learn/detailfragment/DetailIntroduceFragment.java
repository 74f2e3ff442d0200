/*
 * Shows a course description passed in by the host, or a "no introduction" message when the
 * description is empty. The text may arrive before or after the views exist. onDataTransfer stores
 * it and applies it at once only when all three views are present, and onActivityCreated applies
 * the stored value after the views are built. A null description leaves the views as they were
 * inflated. The instance is retained, so the stored text and the inflated layout are reused across
 * recreation.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;

public class DetailIntroduceFragment extends BaseFragment implements
		DataTransferListener {

	private ScrollView scrollView;
	private TextView noInfoText;
	private TextView descriptionText;
	/**
	 * Null means nothing has been received, and "" means an empty description was received; the
	 * two lead to different display paths.
	 */
	private String description;

	private RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// 如果rootLayout已经被创建
		if (rootLayout != null) {
			// 父视图
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			// Detaches the reused layout from its old parent, since a view with a parent cannot be
			// added to the new container.
			if (parent != null) {
				parent.removeView(rootLayout);
			}

		} else {
			rootLayout = (RelativeLayout) inflater.inflate(
					R.layout.detail_introduct_layout, container, false);

			scrollView = (ScrollView) rootLayout
					.findViewById(R.id.detail_introduce_scrollView);
			noInfoText = (TextView) rootLayout
					.findViewById(R.id.no_info_textview);
			descriptionText = (TextView) rootLayout
					.findViewById(R.id.detail_introduct_decribe);

		}

		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Covers the case where onDataTransfer ran before onCreateView, so its text could not be
		// shown then.
		if (description != null) {
			if ("".equals(description)) {
				scrollView.setVisibility(View.GONE);
				noInfoText.setVisibility(View.VISIBLE);
				noInfoText.setText(R.string.no_introduce);
			} else {
				scrollView.setVisibility(View.VISIBLE);
				noInfoText.setVisibility(View.GONE);
				descriptionText.setText(description);
			}

		}
	}

	@Override
	public void onDataTransfer(Bundle data, int currentItem, int type) {
		// Read under the key "decribe"; a missing key gives null, which skips the update below.
		description = data.getString("decribe");

		if (description != null && scrollView != null && noInfoText != null
				&& descriptionText != null) {
			if ("".equals(description)) {
				scrollView.setVisibility(View.GONE);
				noInfoText.setVisibility(View.VISIBLE);
				noInfoText.setText(R.string.no_introduce);
			} else {
				scrollView.setVisibility(View.VISIBLE);
				noInfoText.setVisibility(View.GONE);
				descriptionText.setText(description);
			}

		}
	}
}
