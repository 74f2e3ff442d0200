/*
 * Shows one discussion topic's comments as a paged list, with a panel quoting one comment and a
 * dialog for posting a comment or reply with emoji and pictures. Loading runs from loadData to
 * requestComments, then an async protobuf request, then onFinish. onFinish maps TopicItem records
 * to CommentItem objects and posts to refreshHandler to update views. The loading flag, page
 * counter and comments list are shared with listener classes in this package and must change
 * together: page 1 replaces the list, and later pages append. Posting runs from showCommentDialog
 * to submitComment, and activity results go to a background ImageUploadThread.
 */
package evtenia.net.mobile.chinaunicom.activity.main.myself.discuss;

import android.graphics.Color;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import evtenia.net.proto.mobile.message.response.TopicListProtos.TopicListResponse;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto.ResponseHeader;
import evtenia.net.proto.mobile.message.response.TopicItemProtos.TopicItem;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.BaseActivity;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.CommentAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.FaceGridAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinaunicom.activity.main.myself.discuss.image.IndicatorPageListener;
import evtenia.net.mobile.chinaunicom.model.comment.CommentItem;
import evtenia.net.mobile.chinaunicom.utils.BitmapUtilsHolder;
import evtenia.net.mobile.chinaunicom.utils.Encryptor;
import evtenia.net.mobile.chinaunicom.utils.FaceResources;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;
import evtenia.net.mobile.chinaunicom.utils.UploadUtils;
import evtenia.net.mobile.chinaunicom.view.RollToRefreshListView;
import evtenia.net.proto.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.proto.mobile.message.request.ApiRequestProto.ApiRequest;

public class DiscussCommentActivity extends BaseActivity implements RequestCallback {
	RollToRefreshListView commentList;
	CommentAdapter commentAdapter;
	/**
	 * Next page to fetch, starting at 1. onFinish advances it only when the list is non-empty
	 * after parsing, and page 1 is what makes onFinish replace the list instead of appending.
	 */
	int page = 1;
	/**
	 * Read from the "topicid" extra, 0 if absent, and sent with both list requests and post
	 * requests.
	 */
	long topicId;
	/**
	 * Read from the "trainid" extra; 0 makes submitComment post against the user id with type 3
	 * instead of type 1.
	 */
	long trainId;
	String topicTitle;

	private BitmapUtils bitmapUtils;
	String userCacheKey;
	long userId;
	/**
	 * CommentAdapter receives this same list instance in initViews, so rows added here show after
	 * notifyDataSetChanged.
	 */
	ArrayList<CommentItem> comments = new ArrayList<CommentItem>();
	/**
	 * Server-reported count, handed to commentList.setTotal on each successful response.
	 */
	int total = 0;
	private TextView titleView;
	private Button closeButton;
	private Button commentButton;
	private Button replyButton;
	private WebView quoteWebView;
	public boolean loaded = true;
	private ImageView replyImageView;
	private TextView replyNameView;
	private TextView replyTimeView;
	private Encryptor cacheManager = null;
	/**
	 * Stays INVISIBLE until CommentHandler finds at least one comment.
	 */
	RelativeLayout commentLayout;
	private RelativeLayout loadingLayout;
	/**
	 * replyName through replyQuote hold the comment last shown in the quote panel, filled by
	 * showReply and read by bindReply and submitComment.
	 */
	private String replyName;
	private String replyContent;
	private String replyImageUrl;
	private String replyTime;
	private String replyQuote;
	private HttpRequest2 requestTask = null;
	/**
	 * True while a list or post request is in flight; loadData refuses to start another request
	 * while it is set.
	 */
	boolean loading = false;
	/**
	 * Density and screen width are read in onCreate and used to size emoji cells and quoted
	 * images.
	 */
	float density;
	int screenWidth;
	String pendingTitle;
	String pendingContent;
	// 评论弹窗
	private EditText titleInput;
	// 评论弹窗
	EditText contentInput;
	// 评论弹窗
	private LinearLayout pageIndicator;
	// 评论弹窗
	private ViewPager facePager;
	// 评论弹窗
	InputMethodManager inputMethodManager;
	// 评论弹窗
	private ImageView faceButton;
	ImageView footerImage;
	File photoFile;

	/**
	 * Built as a field, so it is created on the UI thread; messages from request callbacks are
	 * therefore handled there.
	 */
	private Handler refreshHandler = new CommentHandler(
			this);

	private View.OnClickListener emptyInputListener = new EmptyInputClickListener(
			this);

	// 表情按钮
	private View.OnClickListener faceClickListener = new FaceToggleClickListener(this);

	private View.OnClickListener photoClickListener = new HideKeyboardClickListener(
			this);

	private View.OnLongClickListener longClickListener = new DeleteImageLongClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discuss_comment);
		bitmapUtils = BitmapUtilsHolder.getInstance(this)
				.getDiscussBitmapUtils();
		if (cacheManager == null) {
			cacheManager = Encryptor.getInstance(getApplicationContext());
		}
		userId = ((MlsApplication) this.getApplication()).getCurrentUser()
				.getUserId();
		userCacheKey = cacheManager.encrypt(String.valueOf(userId));
		// 屏幕相关信息
		final DisplayMetrics dm = new DisplayMetrics();
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		density = metrics.density;
		// widthPixels is in physical pixels; loadHtml divides by density to turn it into CSS
		// pixels.
		screenWidth = metrics.widthPixels;
		// 相关数据参数
		topicId = getIntent().getLongExtra("topicid", 0);
		trainId = getIntent().getLongExtra("trainid", 0);
		topicTitle = getIntent().getStringExtra("topictitle");

		// initViews needs topicTitle, read just above. commentLayout is set before the first load,
		// which starts only in onResume.
		initViews();
		initQuoteViews();
		initLoadingViews();
	}

	private void initLoadingViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		loadingLayout.setVisibility(View.GONE);
		commentLayout = (RelativeLayout) findViewById(R.id.discuss_topic_comment_lyt);
		commentLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		// Loads only when no request is running and nothing is held yet, so coming back from the
		// camera, album or a dialog does not refetch. The empty cursor marks a first load.
		if (!loading && comments.size() == 0) {
			loadData("");
		}
		super.onResume();
	}

	private void initQuoteViews() {
		replyNameView = (TextView) findViewById(R.id.reply_comment_name);
		quoteWebView = (WebView) findViewById(R.id.comment_pub_quote);
		replyImageView = (ImageView) findViewById(R.id.reply_comment_imgs);
		replyTimeView = (TextView) findViewById(R.id.reply_comment_dtime);
		// Page scripts stay disabled, so in the quote panel image width is held by the CSS
		// max-width rule that loadHtml writes.
		quoteWebView.getSettings().setJavaScriptEnabled(false);
		quoteWebView.setBackgroundColor(Color.TRANSPARENT); //透明处理
	}

	private void initViews() {
		closeButton = (Button) findViewById(R.id.discuss_comment_close_btn);
		titleView = (TextView) findViewById(R.id.discuss_comment_topic_title);
		titleView.setText(topicTitle);
		commentButton = (Button) findViewById(R.id.discuss_comment_btn);
		replyButton = (Button) findViewById(R.id.discuss_reply_btn);
		commentButton.setOnClickListener(new CommentClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
		replyButton.setOnClickListener(new ReplyClickListener(this));
		commentList = (RollToRefreshListView) findViewById(R.id.comment_listview);
		
		commentAdapter = new CommentAdapter(this, comments);
		commentList.setAdapter(commentAdapter);
		commentList.setOnItemClickListener(new CommentItemClickListener(this));
		commentList.setOnRefreshListener(new LoadMoreListener(this));
		commentList.setonDownRefreshListener(new RefreshListener(this));
		commentList.setOnClickRefreshListener(new CommentReloadClickListener(this));
	}

	/**
	 * 加载数据
	 * 
	 * @param cursor
	 */
	void loadData(String cursor) {
		LogUtil.logDebug("loadingData------------------------");
		// Overlapping requests are refused with a "please wait" toast, not queued. The flag is
		// cleared by CommentHandler, onError or onCancel.
		if (loading) {
			ToastUtil.showToast("正在读取数据请稍等...");
			return;
		} else {
			loading = true;
			this.requestComments(cursor);
		}
	}

	@Override
	public void onFinish(byte[] data) {
		// A null body counts as a failure, and the list shows its failed state.
		if (data == null) {
			LogUtil.logError("课程读取失败！！！");
			commentList.loadFailed();
		} else {
			try {
				TopicListResponse response = TopicListResponse
						.parseFrom(data);
				ResponseHeader header = response.getHeader();

				// Code 1 is success; any other code only refreshes the views through the handler.
				if (header.getCode() == 1) {
					// Page 1 means a first load or a refresh, so old rows and the total are
					// dropped before the new items are added.
					if (page == 1) {
						comments.clear();
						commentAdapter.clear();
						total = 0;
						commentAdapter.notifyDataSetChanged();
					}
					total = response.getTotal();
					commentList.setTotal(total);
					for (TopicItem item : response.getItemsList()) {
						CommentItem comment = new CommentItem();
						comment.setId(item.getId());
						comment.setRawContent(item.getContent());
						// Each comment keeps the raw HTML, a text-only copy, its image sources
						// with their thumbnail URLs, and a display copy where every self-closing
						// img tag becomes a coloured [图片] marker.
						comment.setPlainContent(TextUtil.removeImgTags(item
								.getContent()));
						comment.setImages(TextUtil.extractImageSrcs(item
								.getContent()));
						comment.setThumbnails(TextUtil.getThumbnailUrls(comment.getImages()));
						// 格式化处理内容，图片以文字标记代替
						comment.setContent(item.getContent().replaceAll(
								"<img[^>]*/>",
								"<font color='#a04807'>[图片]</font>"));
						// createTime is in seconds. A value of 0 shows 无; any other value is
						// multiplied by 1000 to give milliseconds, so 90 becomes 90000.
						if (item.getCreateTime() == 0) {
							comment.setTime("无");
						} else {
							comment.setTime(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").format(item.getCreateTime()
									* 1000L));
						}
						comment.setName(item.getName());
						// The avatar is a server-relative path appended to hostUrl.
						comment.setAvatarUrl(ServerConfig.hostUrl
								+ item.getAvatar());
						comment.setFloor(item.getFloor());
						comment.setLikeCount(item.getLikeCount());
						comment.setReplyCount(item.getReplyCount());
						// A quote is split at its first '#'. The string showReply builds, such as
						// 引用 X(2楼)#hi, gives the quote name 引用 X(2楼) and the content hi, with img
						// tags swapped for the marker.
						if (!TextUtil.isBlank(item.getQuote())) {
							comment.setQuoteName(item.getQuote().substring(0,
									item.getQuote().indexOf("#")));
							comment.setQuoteContent(item
									.getQuote()
									.substring(
											item.getQuote().indexOf("#") + 1,
											item.getQuote().length())
									.replaceAll(
											"<img[^>]*/>",
											"<font color='#a04807'>[图片]</font>"));
						} else {
							comment.setQuoteName("");
							comment.setQuoteContent("");
						}
						comments.add(comment);
					}
					if (comments != null && comments.size() > 0) {
						// On page 1 the adapter is bound again after its clear(). The page then
						// advances so the next request starts after the rows already held.
						if (page == 1) {
							commentAdapter.setComments(comments);
						}
						page++;
					} else {
						showEmpty();
					}
					// The view updates and the reset of loading happen in refreshHandler, not
					// here.
					refreshHandler.sendEmptyMessage(0);
				} else {
					if (header.getCode() == 10) {
					}
					refreshHandler.sendEmptyMessage(0);
				}
				// closeDialog runs for every parsed outcome, and also in the catch below.
				closeDialog();
			} catch (Exception e) {
				// Any exception while parsing or mapping marks the list failed but still posts to
				// the handler, so loading is cleared.
				commentList.loadFailed();
				refreshHandler.sendEmptyMessage(0);
				e.printStackTrace();
				closeDialog();
			}
		}
	}

	@Override
	public void onError() {
		// Clears the flag so a retry can start, and leaves the rows already loaded untouched.
		loading = false;
		commentList.loadFailed();
	}

	@Override
	public void onCancel() {
		loading = false;
		// A cancellation hides the footer without showing a failed state.
		commentList.hideLoadingFooter();
	}

	/***
	 * 请求数据
	 * 
	 * @param cursor
	 */
	private void requestComments(final String cursor) {
		try {
			commentList.showLoadingFooter();
			ApiRequest.Builder request = ApiRequest.newBuilder();
			request.setTopicId(topicId);
			// startIndex is 1-based. Page 1 asks from 1, and later pages from size+1, so after 12
			// rows the next request starts at 13.
			if (1 == page) {
				request.setStartIndex(1);
			} else {
				request.setStartIndex(comments.size() + 1);
			}
			// Twelve rows per page.
			request.setPageSize(Integer.parseInt("12"));
			request.setLoadFlag(cursor);
			request.setSortType(0);
			ApiRequest body = request.build();
			// A new HttpRequest2 is built per call and kept in requestTask; setCallback(this)
			// routes its outcome to onFinish, onError or onCancel.
			requestTask = new HttpRequest2(ServerConfig.commentsListUrl, null);
			requestTask.setBody(body.toByteArray());
			requestTask.setCallback(this);
			requestTask.executeAsync(this);

		} catch (Exception e) {
			// If building or sending fails, loading is reset here so loadData can run again, and a
			// network-error toast is shown.
			loading = false;
			commentList.loadFailed();
			Toast.makeText(this.mContext, R.string.network_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void showEmpty() {
	}

	/**
	 * 展示指定楼层的评论
	 */
	void showReply(int index) {
		// index is a 1-based floor: showReply(3) reads comments.get(2) and labels it 3楼, so it
		// needs 1 <= index <= comments.size(). The quote uses the name#content form that onFinish
		// splits at '#'.
		replyName = comments.get(index - 1).getName();
		replyContent = comments.get(index - 1).getContent();
		replyImageUrl = comments.get(index - 1).getAvatarUrl();
		replyTime = comments.get(index - 1).getTime();
		replyQuote = "引用 " + comments.get(index - 1).getName() + "("
				+ (index) + "楼)#"
				+ comments.get(index - 1).getContent();
		bindReply();
	}

	/**
	 * 绑定展示
	 */
	private void bindReply() {
		// The avatar is loaded by xUtils BitmapUtils, and the content, with its [图片] markers, is
		// rendered as HTML by loadHtml.
		replyNameView.setText(replyName);
		replyTimeView.setText(replyTime);
		bitmapUtils.display(replyImageView, this.replyImageUrl);
		loadHtml(replyContent);
	}

	void showCommentDialog(final int targetFloor) {
		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.discuss_comment_dialog, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(dialogView);
		// The dialog cannot be cancelled, so it closes only through its own buttons.
		// initDialogViews runs on every call because each dialog inflates new views, and the input
		// fields always point at the newest dialog.
		dialog.setCancelable(false);
		dialog.show();
		Button submitButton = (Button) dialogView
				.findViewById(R.id.submit_btn);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.cancel_btn);
		// 初始化UI
		this.initDialogViews(dialogView);
		this.initFacePager(dialogView);
		submitButton.setOnClickListener(new SubmitCommentClickListener(this,
				dialog, targetFloor));
		cancelButton.setOnClickListener(new CommentCancelDialogClickListener(this,
				dialog));
	}

	void submitComment(Dialog dialog, int commentType) {
		try {
			// Set before sending, so list loads are refused while a post is pending; this method
			// resets it only when an exception is thrown.
			this.loading = true;
			CommentRequest.Builder builder = CommentRequest.newBuilder();
			builder.setTopicId(topicId);
			// The text sent includes the span text of any image inserted with insertImage.
			builder.setContent(this.contentInput.getText().toString());
			if (trainId == 0) {
				builder.setTargetId(this.userId);
				builder.setType(3);
			} else {
				builder.setTargetId(trainId);
				builder.setType(1);
			}
			// Type 1 attaches replyQuote, which is whichever comment showReply last placed in the
			// quote panel.
			if (commentType == 1) {
				builder.setQuote(replyQuote);
			}
			CommentRequest body = builder.build();
			requestTask = new HttpRequest2(ServerConfig.topicCommentsUrl, null);
			requestTask.setBody(body.toByteArray());
			requestTask.setCallback(new TopicSubmitCallback(
					this, dialog));
			requestTask.executeAsync(this);
		} catch (Exception e) {
			this.loading = false;
		}
	}

	private void initDialogViews(View v) {
		titleInput = (EditText) v.findViewById(R.id.question_pub_title);
		contentInput = (EditText) v.findViewById(R.id.question_pub_content);
		faceButton = (ImageView) v.findViewById(R.id.comment_pub_foot_face);
		ImageView photoButton = (ImageView) v
				.findViewById(R.id.comment_pub_foot_photo);
		faceButton.setOnClickListener(faceClickListener);
		photoButton.setOnClickListener(photoClickListener);
		footerImage = (ImageView) v.findViewById(R.id.comment_pub_image);
		footerImage.setOnLongClickListener(longClickListener);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initFacePager(View v) {
		pageIndicator = (LinearLayout) v.findViewById(R.id.page_select);
		ImageView pageIndicator0 = (ImageView) v.findViewById(R.id.page0_select);
		ImageView pageIndicator1 = (ImageView) v.findViewById(R.id.page1_select);
		ImageView pageIndicator2 = (ImageView) v.findViewById(R.id.page2_select);
		ImageView pageIndicator3 = (ImageView) v.findViewById(R.id.page3_select);
		facePager = (ViewPager) v.findViewById(R.id.viewpager);
		// A limit of 3 keeps all four emoji pages alive at once.
		facePager.setOffscreenPageLimit(3);
		LayoutInflater flater = LayoutInflater.from(this);
		ArrayList<GridView> views = new ArrayList<GridView>();
		// Four grids are built, each bound to its own icon-id and description arrays, and
		// IndicatorPageListener receives the four indicator dots.
		for (int i = 1; i <= 4; i++) {
			GridView gridView = (GridView) flater.inflate(R.layout.face_grid,
					null);
			if (i == 1) {
				setupFaceGrid(gridView, FaceResources.faceIds1, FaceResources.faceDescs1);
			} else if (i == 2) {
				setupFaceGrid(gridView, FaceResources.faceIds2, FaceResources.faceDescs2);
			} else if (i == 3) {
				setupFaceGrid(gridView, FaceResources.faceIds3, FaceResources.faceDescs3);
			} else {
				setupFaceGrid(gridView, FaceResources.faceIds4, FaceResources.faceDescs4);
			}
			views.add(gridView);
		}
		GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(views);
		facePager.setAdapter(gridPagerAdapter);
		facePager
				.setOnPageChangeListener(new IndicatorPageListener(this,
						pageIndicator0, pageIndicator1, pageIndicator2,
						pageIndicator3));
	}

	private void setupFaceGrid(GridView gridView, int[] resId,
			String[] descriptions) {
		// The click listener gets the same arrays as the adapter, so a grid position maps to its
		// matching description.
		gridView.setAdapter(new FaceGridAdapter(mContext, resId, density));
		gridView.setOnItemClickListener(new CommentEmojiItemClickListener(this,
				resId, descriptions));
	}

	/**
	 * 输入面板操作按钮事件处理
	 */
	private void showFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_keyboard);
		faceButton.setTag(Integer.valueOf(1));
		facePager.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
	}

	final void hideFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		facePager.setVisibility(View.GONE);
		pageIndicator.setVisibility(View.GONE);
	}

	final void toggleFacePanel() {
		// The button's tag holds the mode: null means keyboard input, and 1 means the emoji panel
		// is showing. Showing the emoji panel hides the keyboard first, and hiding it brings the
		// keyboard back.
		if (faceButton.getTag() == null) {
			inputMethodManager.hideSoftInputFromWindow(
					contentInput.getWindowToken(), 0);
			showFacePanel();
		} else {
			inputMethodManager.showSoftInput(contentInput, 0);
			hideFacePanel();
		}
	}

	void insertImage(String url, Bitmap bm) {
		SpannableString spanString = UploadUtils.toSpannable(url, bm);
		// The span is appended at the end of the content, not at the cursor. The footer image
		// previews the last picture inserted.
		contentInput.append(spanString);
		// 长按底部的图片可删除，标签留在tag中
		footerImage.setImageBitmap(bm);
		footerImage.setTag(spanString.toString());
		footerImage.setVisibility(View.VISIBLE);
	}

	final void showPhotoDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.photo_pick_dialog, null);
		TextView localPhotoButton = (TextView) dialogView
				.findViewById(R.id.phone_album_btn);
		TextView takePicButton = (TextView) dialogView
				.findViewById(R.id.phone_picture_btn);
		Dialog dlg = new Dialog(this, R.style.dialog);
		dlg.setContentView(dialogView);
		dlg.setCancelable(true);
		dlg.show();
		localPhotoButton.setOnClickListener(new AlbumClickListener(this, dlg));
		// Both choices receive the chooser dialog so they can dismiss it.
		takePicButton.setOnClickListener(new TakePhotoClickListener(this, dlg));
	}

	public void loadHtml(String content) {
		// Clears the previously quoted comment before the new page loads.
		quoteWebView.clearView();
		StringBuffer webFontBuffer = new StringBuffer();
		webFontBuffer
				.append("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html>");
		webFontBuffer.append(" <head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">");
		webFontBuffer
				.append("<script type=\"text/javascript\">function refreshImg(name){ ");
		webFontBuffer
				.append("var images=document.getElementsByTagName(\"img\");   if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){");
		webFontBuffer
				.append("if(images[i].src.indexOf(name)>-1){ images[i].src=images[i].src;");
		// The max image width is in CSS pixels. With screenWidth 1080 and density 3, (540 - 90) /
		// 3 + 0.5 gives 150, and iWidth is 134.
		int width = (int) ((screenWidth / 2 - (int) (30 * density)) / getResources()
				.getDisplayMetrics().density + 0.5f);
		int iWidth = width - 16;
		// A height of 0 makes AutoResizeImage limit only the width.
		int iHeight = 0;
		webFontBuffer.append("AutoResizeImage(" + iWidth + "," + iHeight
				+ ",images[i]);");
		webFontBuffer.append(" } }}}");
		webFontBuffer
				.append("function setImageAutoWith(){ var images=document.getElementsByTagName(\"img\");");
		webFontBuffer
				.append(" if(images!=null&&images.length>0){ for(var i=0;i<images.length;i++){ AutoResizeImage(" + iWidth
						+ "," + iHeight + ",images[i]); } }}");
		webFontBuffer
				.append("function AutoResizeImage(maxWidth,maxHeight,objImg){ ");
		webFontBuffer.append("var img = new Image(); img = objImg; ");
		webFontBuffer
				.append("var hRatio; var wRatio;var Ratio = 1; var w = img.width; var h = img.height; wRatio = maxWidth / w; hRatio = maxHeight / h; ");
		webFontBuffer
				.append("if (maxWidth ==0 && maxHeight==0){Ratio = 1; }else if (maxWidth==0){ if (hRatio<1) Ratio = hRatio; }");
		webFontBuffer
				.append("else if (maxHeight==0){ if (wRatio<1) Ratio = wRatio;}");
		webFontBuffer
				.append("else if (wRatio<1 || hRatio<1){ Ratio = (wRatio<=hRatio?wRatio:hRatio); } ");
		// The smaller ratio below 1 scales both sides, so a 300x200 image with maxWidth 134 uses
		// about 0.447 and becomes about 134x89.
		webFontBuffer
				.append("if (Ratio<1){ w = w * Ratio; h = h * Ratio; }  objImg.height = h; objImg.width = w; }");
		webFontBuffer.append("</script>");
		webFontBuffer.append("<style>img{max-width:" + iWidth + "px;height:auto;}</style>");
		webFontBuffer.append("</head>");
		webFontBuffer.append("<body onload=\"setImageAutoWith()\">");
		webFontBuffer.append(content);
		webFontBuffer.append("</body></html>");
		// The scheme follows useHttp, and relative image sources in the content resolve against
		// serverHost.
		if (ServerConfig.useHttp) {
			quoteWebView.loadDataWithBaseURL("http://" + ServerConfig.serverHost,
					webFontBuffer.toString(), "text/html", "utf-8", null);
		} else {
			quoteWebView.loadDataWithBaseURL("https://" + ServerConfig.serverHost, 
					webFontBuffer.toString(), "text/html", "utf-8", null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored. The wait dialog is shown before the upload thread starts,
		// and requestCode goes to the thread with the result data.
		if (resultCode == Activity.RESULT_OK) {
			CommentUploadResultHandler uploadHandler = new CommentUploadResultHandler(this);
			showWaitDialog(R.string.topic_detail_uploading_wait);
			ImageUploadThread uploadThread = new ImageUploadThread(this,
					requestCode, data, uploadHandler);
			uploadThread.start();
		}
	}
}
