/*
 * Loads a course's chapter directory and shows it as a fully expanded tree in a ListView sized to
 * its content. The fragment is retained; onAttach takes the host as its DataTransferListener, and
 * onCreate reads course settings and builds the ChapterController. The first onCreateView either
 * reads a finished, cached course from the local database or posts a protobuf request whose reply
 * reaches onFinish. Both paths build Chapter lists, mark one chapter as playing ("I") and the rest
 * "C", and report course data and loading state to the host through onDataTransfer. The host sends
 * play requests back through this fragment's own onDataTransfer.
 */
package evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.chapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

import evtenia.net.protocol.mobile.message.request.coursedetail.Request;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;
import evtenia.net.protocol.mobile.message.response.coursedetail.Response;
import evtenia.net.protocol.mobile.message.response.resource.ResourceItem;
import evtenia.net.mobile.chinaunicom.MlsApplication;
import evtenia.net.mobile.chinaunicom.R;
import evtenia.net.mobile.chinaunicom.ServerConfig;
import evtenia.net.mobile.chinaunicom.activity.main.base.BaseFragment;
import evtenia.net.mobile.chinaunicom.activity.main.learn.CourseDetailActivity;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.adapter.ChapterController;
import evtenia.net.mobile.chinaunicom.activity.main.learn.detailfragment.callback.DataTransferListener;
import evtenia.net.mobile.chinaunicom.database.CourseDao2;
import evtenia.net.mobile.chinaunicom.database.DbHelper;
import evtenia.net.mobile.chinaunicom.database.EnrollDao;
import evtenia.net.mobile.chinaunicom.database.ResourceDao;
import evtenia.net.mobile.chinaunicom.model.chapter.Chapter;
import evtenia.net.mobile.chinaunicom.model.course.ContentInfo;
import evtenia.net.mobile.chinaunicom.tree.TreeElement;
import evtenia.net.mobile.chinaunicom.utils.CourseDownloader;
import evtenia.net.mobile.chinaunicom.utils.HttpRequest2;
import evtenia.net.mobile.chinaunicom.utils.LogUtil;
import evtenia.net.mobile.chinaunicom.utils.TextUtil;
import evtenia.net.mobile.chinaunicom.utils.ToastUtil;

public class ChaptersFragment extends BaseFragment implements
		DataTransferListener {

	/**
	 * Inflated only once; later onCreateView calls return this same view, because the instance is
	 * retained.
	 */
	private RelativeLayout rootView;

	/**
	 * 课件目录适配器
	 */
	public ChapterController chapterAdapter;

	private EnrollDao cacheDao;

	private CourseDao2 chapterDao;

	private ResourceDao courseDao;

	/**
	 * Picks the request mode in loadChapters: 0 gives mode 0, 2 gives mode 1 with flag "H" and the
	 * course region, and any other value gives mode 1.
	 */
	private int detailType;

	/**
	 * Only 0 lets onCreateView read a finished course from the local database.
	 */
	private int onLineFlag;

	private int courseType;

	/**
	 * The host activity, cast in onAttach; every result and loading state is reported through it.
	 */
	private DataTransferListener listener;

	/**
	 * chapter data
	 */
	private List<Chapter> chapters = new ArrayList<Chapter>();

	// for external storage
	private String storagePath;

	/**
	 * 在线或离线的课件目录列表树形结构数据结构
	 */
	private ArrayList<TreeElement> chapterItems = new ArrayList<TreeElement>();

	private HttpRequest2 loader = null;

	/**
	 * The most recent non-empty item list from the server, kept so onActivityResult can rebuild
	 * the chapters without a new request.
	 */
	private List<ResourceItem> remoteChapters = new ArrayList<ResourceItem>();

	private TextView noInfoText;

	CourseDetailActivity courseActivity;

	private MlsApplication application;

	private ContentInfo course;

	public ChaptersFragment() {
	}

	private boolean registered;

	/**
	 * Measures each item with unspecified size specs and sums the heights plus one divider between
	 * each pair of rows. For example, 3 rows of 60px with a 1px divider give 182px, so every row
	 * fits without the list scrolling.
	 */
	private void setListViewHeight(ListView listView) {
		if (listView == null)
			return;
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, listView);
			view.measure(0, 0);
			totalHeight += view.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	private void initDaos() {
		application = (MlsApplication) getActivity().getApplication();
		cacheDao = new EnrollDao(DbHelper.getInstance(application), application);
		courseDao = new ResourceDao(DbHelper.getInstance(application));
		chapterDao = new CourseDao2(DbHelper.getInstance(application),
				application);
	}

	/**
	 * Turns chapters into TreeElements in the same order. An element has a parent when its
	 * parentId is not 0, and has a child when any other chapter names it as parent. That search is
	 * quadratic in the chapter count.
	 */
	private void buildChapterItems() {
		chapterItems.clear();
		for (int i = 0; i < chapters.size(); i++) {
			Chapter ci = chapters.get(i);
			TreeElement element = new TreeElement();
			element.setId(ci.getChapterId() + "");
			element.setNodeName(ci.getTitle());
			if (ci.getParentId() != 0) {
				element.setHasParent(true);
			}
			for (Chapter chapter : chapters) {
				if (chapter.getChapterId() != ci.getChapterId()
						&& chapter.getParentId() == ci.getChapterId()) {
					element.setHasChild(true);
					break;
				}
			}
			element.setUpNodeId(ci.getParentId() + "");
			element.setLevel(ci.getLevel());
			element.setExpanded(true);
			element.setPayload(ci);

			chapterItems.add(element);
		}
	}

	/**
	 * Requires mounted external storage and a network connection. The target path is the cache
	 * folder plus the last segment of pageUrl, so ".../a/b.zip" gives "cache/b.zip", and an empty
	 * pageUrl leaves the path ending in "/cache/". The path is stored in the md5 field before the
	 * course is queued.
	 */
	public void downloadCourse() {
		boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!isSDCardExist) {
			Log.d("SDCARD", "内存卡不可用");
			Toast.makeText(getActivity(), "内存卡不可用,无法下载", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 当前课程-课件名称
			String path = course.getPageUrl();
			String title = "";
			if (path != null && path.length() != 0) {
				path = path.substring(path.lastIndexOf("/") + 1);
				title = path;
			}
			course.setMd5(Environment.getExternalStorageDirectory().getPath()
					+ "/UnicomMobileLearning/cache/" + title);
			// 检查网络状态
			if (application.getNetworkType() == -1) {
				ToastUtil.showToast("当前无网络连接!");
			} else {
				CourseDownloader.getInstance(courseActivity).addCourse(course);
			}
		}
	}

	// 加载课件目录列表
	public void loadChapters(long cid) {
		// Any exception, such as a non-numeric region, is only printed, so the host gets no
		// loading-state callback in that case.
		try {
			Request.Builder builder;
			builder = Request.newBuilder();
			builder.setCourseId(cid);

			if (detailType == 0) {
				builder.setMode(0);
			} else if (2 == detailType) {
				builder.setMode(1);
				builder.setFlag("H");
				builder.setRegionCode(Integer.parseInt(course.getRegion()));
			} else {
				builder.setMode(1);
			}

			// Runs after the detailType branch, so course type 1 replaces the "H" flag with "Z".
			if (courseType == 1) {
				builder.setFlag("Z");
			}
			Request rc = builder.build();
			loader = new HttpRequest2(ServerConfig.courseDetailUrl, null);
			loader.setBody(rc.toByteArray());
			// The reply arrives in onFinish, onError or onCancel.
			loader.setCallback(this);
			loader.executeAsync(((CourseDetailActivity) getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the chapter list from the local database. The chapter matching the activity's
	 * lastChapterId is marked "I". When there is no last chapter, the second chapter is marked
	 * "I", or the only one if there is just one; for example, 3 chapters give C, I, C.
	 */
	public void refreshChapters(long cid, ContentInfo course) {
		loadingView.setVisibility(View.GONE);
		List<Chapter> dbChapters = courseDao.getResourcesByCourse(cid);
		for (int i = 0; i < dbChapters.size(); i++) {
			Chapter record = dbChapters.get(i);
			if (courseActivity.lastChapterId != -1) {
				if (record.getChapterId() == courseActivity.lastChapterId) {
					record.setState("I");
					chapterAdapter.playingChapterId = courseActivity.lastChapterId;
				} else {
					record.setState("C");
				}
			} else {
				if (dbChapters.size() > 1) {
					if (i == 1) {
						record.setState("I");
					} else {
						record.setState("C");
					}
				} else {
					if (i == 0) {
						record.setState("I");
					} else {
						record.setState("C");
					}
				}
			}
		}

		course.setChapters(dbChapters);

		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		// Marks this report as coming from the local download.
		bundle.putString("frome", "download");
		listener.onDataTransfer(bundle, 0, 2);

		chapters = dbChapters;
		// An empty result leaves the previous tree items and the list height unchanged.
		if (chapters.size() > 0) {
			buildChapterItems();
			chapterAdapter.setChapters(chapterItems);
			setListViewHeight(chapterList);
		}
	}

	/**
	 * 填充目录列表
	 */
	public void populateChapters(final List<ResourceItem> resources) {
		List<Chapter> chapterList = new ArrayList<Chapter>();
		for (int i = 0; i < resources.size(); i++) {
			ResourceItem resource = resources.get(i);
			Chapter chapter = new Chapter();
			String title = resource.getTitle();
			chapter.setSavePath("/mnt/sdcard/UnicomMobileLearning/download/"
					+ course.getId() + "/" + resource.getFileName());
			chapter.setChapterId(resource.getChapterId());
			chapter.setUrl(resource.getFormat());
			chapter.setTitle(title);
			chapter.setType(resource.getSize());
			chapter.setLevel(resource.getLevel());
			chapter.setParentId(resource.getParentId());
			if (courseActivity.lastChapterId != -1) {
				if (resource.getChapterId() == courseActivity.lastChapterId) {
					chapter.setState("I");
					chapterAdapter.playingChapterId = courseActivity.lastChapterId;
				} else {
					chapter.setState("C");
				}
			} else {
				if (resources.size() > 1) {
					if (i == 1) {
						chapter.setState("I");
					} else {
						chapter.setState("C");
					}
				} else {
					if (i == 0) {
						chapter.setState("I");
					} else {
						chapter.setState("C");
					}
				}
			}
			chapterList.add(chapter);
		}

		course.setChapters(chapterList);

		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		listener.onDataTransfer(bundle, 0, 2);

		chapters = chapterList;
		if (chapterList.size() > 0) {
			buildChapterItems();
			chapterAdapter.setChapters(chapterItems);
			setListViewHeight(this.chapterList);
		}
	}

	/**
	 * 主要用于：消息交互转移
	 */
	@Override
	public void onDataTransfer(Bundle bundle, int position, int requestCode) {
		// Case 0 finds the chapter by id, marks it and plays it; Bundle.getLong returns 0 when the
		// key is missing. Case 1 only marks the last-played chapter, and is skipped when the id is
		// missing (-1).
		switch (requestCode) {
		case 0:// playMedia
			Long cid = bundle.getLong("chapterId");
			if (chapterItems.size() > 0) {
				TreeElement element = chapterAdapter.findChapterById(cid);
				if (element != null) {
					Chapter chapter = element.getPayload();
					chapterAdapter.updatePlayingState(chapter);
					chapterAdapter.playChapter(chapter);

				} else {
					Toast.makeText(getActivity(), "未找到章节ID", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		case 1:
			long lastChapterId = bundle.getLong("chapterId", -1);
			if (lastChapterId != -1) {
				TreeElement element = chapterAdapter
						.findChapterById(lastChapterId);
				if (element != null) {
					chapterAdapter.lastPlayedChapterId = lastChapterId;
					Chapter chapter = element.getPayload();
					chapterAdapter.updatePlayingState(chapter);
				} else {
					Toast.makeText(getActivity(), "未找到章节ID", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result that carries data rebuilds the list, from the database in debug mode and
		// otherwise from remoteChapters, so the playing mark follows the current lastChapterId.
		if (data != null) {
			try {
				if (MlsApplication.debugMode)
					refreshChapters(course.getId(), course);
				else
					populateChapters(remoteChapters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast if the host does not implement the interface, since every report goes
			// through listener.
			listener = (DataTransferListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DataTransferListener");
		}
	}

	@Override
	public void onCancel() {
		Bundle bundle = new Bundle();
		bundle.putInt("loadingState", -1);
		// Reports a failed load (-1) to the host, the same report onError sends.
		listener.onDataTransfer(bundle, -1, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		storagePath = Environment.getExternalStorageDirectory().getPath();
		// Keeps the fields, rootView and adapter across configuration changes, which the rootView
		// reuse in onCreateView relies on.
		setRetainInstance(true);
		courseActivity = (CourseDetailActivity) getActivity();
		initDaos();
		if (savedInstanceState == null) {
			course = courseActivity.course;
			detailType = courseActivity.detailType;
			onLineFlag = courseActivity.onLineFlag;
			courseType = courseActivity.courseType;
		} else {
			// Keys must match those written in onSaveInstanceState, including "curCourseType".
			course = (ContentInfo) savedInstanceState.getSerializable("course");
			detailType = savedInstanceState.getInt("detailType");
			onLineFlag = savedInstanceState.getInt("onLineFlag");
			courseType = savedInstanceState.getInt("curCourseType");
		}

		// 初始化适配器
		chapterAdapter = new ChapterController(getActivity(),
				R.layout.detail_item, chapterItems, course, storagePath,
				registered);
	}

	private ListView chapterList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A reused view must be removed from its old parent before it is returned, since a view
		// can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = (RelativeLayout) inflater.inflate(
					R.layout.coursedetail_chapters_layout, container, false);

			chapterList = (ListView) rootView
					.findViewById(R.id.mycourse_learn_listview); // 课件目录列表
			noInfoText = ((TextView) rootView
					.findViewById(R.id.no_info_textview));
			chapterList.setAdapter(chapterAdapter);

			// 从本地数据库读取课程信息
			if (cacheDao.isFinished(course.getId()) && onLineFlag == 0) {
				ContentInfo savedRecord = chapterDao.getCourseRecord(course
						.getId());
				course.setSeq(savedRecord.getSeq());
				course.setRegion(savedRecord.getRegion());
				course.setExtra4(savedRecord.getExtra4());
				course.setUpdatedAt(savedRecord.getUpdatedAt());
				course.setHash(savedRecord.getHash());
				course.setPublisher(savedRecord.getPublisher());
				// Marks this course as loaded from the local record.
				course.setCoverPath("1");
				course.setDesc2(savedRecord.getDesc2());
				course.setPublishDate(savedRecord.getPublishDate());
				course.setSign(savedRecord.getSign());
				course.setFileName(savedRecord.getFileName());

				Bundle bundle = new Bundle();
				bundle.putSerializable("simpleintroduction", course);
				listener.onDataTransfer(bundle, 3, 0);
				bundle.putBoolean("isRegistered", false);
				// The same bundle is sent again, now also carrying isRegistered false, as the
				// status report.
				listener.onDataTransfer(bundle, -1, 0);

				// 加载章节目录
				refreshChapters(course.getId(), course);
			} else {
				// 从网络加载章节目录
				loadChapters(course.getId());
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (loader != null) {
			loader.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onError() {
		Bundle bundle = new Bundle();
		bundle.putInt("loadingState", -1);
		listener.onDataTransfer(bundle, -1, 0);
	}

	@Override
	public void onFinish(byte[] responses) {
		// A null reply sends nothing to the host.
		if (responses != null) {
			List<Cookie> cookies = HttpRequest2.cookieStore.getCookies();
			if (cookies != null) {
				for (Cookie cookie : cookies) {
					// Only the first cookie with this name is used; its domain goes to subtitle
					// and its value to note.
					if ("oracle.ila.player".equals(cookie.getName())) {
						course.setSubtitle(cookie.getDomain());
						course.setNote(cookie.getValue());
						break;
					}
				}
			}
			Response resp;
			try {
				resp = Response.parseFrom(responses);
				ResponseHeaderProto.ResponseHeader header = resp.getHeader();
				// Code 1 means success. Items copy the reply's fields into the course, then the
				// host gets the introduction (3) followed by a status report (-1) with
				// loadingState 1. No items gives loadingState 0. Another code gives -1, and then
				// 10 plus a toast when the header has a message.
				if (header.getCode() == 1) {
					List<ResourceItem> resources = resp.getItemsList();
					if (resources.size() > 0) {
						course.setDesc2(resp.getDesc2());
						course.setDetail(resp.getDetail());
						course.setRegion(String.valueOf(resp.getRegion()));
						course.setSeq(Long.valueOf(resp.getSeq()));
						course.setLabel(resp.getLabel());
						course.setTag(resp.getTag());
						course.setExtra4(resp.getExtra4() + "");
						course.setHash(resp.getHash() + "");
						course.setCategory(resp.getCategory());
						course.setUpdatedAt(String.valueOf(resp.getUpdatedAt()));
						course.setCover(resp.getCover());
						registered = resp.getRegistered();
						course.setPublishDate(resp.getPublished() ? "1" : "0");
						course.setSign(resp.getSign());
						course.setPrice(resp.getPrice());
						course.setWriter(String.valueOf(resp
								.getEvaluationCount()));
						course.setFormat(String.valueOf(resp.getFormat()));
						course.setFileName(resp.getFileName());
						course.setCoverPath(resp.getCoverPath() ? "1" : "0");
						course.setKind(resp.getSize());
						course.setPageUrl("http://"
								+ ServerConfig.serverHost + resp.getPageUrl());
						course.setSize(resp.getSize());

						LogUtil.logDebug("TotalEvaluation::"
								+ resp.getEvaluationCount());

						Bundle bundle = new Bundle();
						bundle.putSerializable("simpleintroduction", course);
						listener.onDataTransfer(bundle, 3, 0);
						// writer was set from the evaluation count a few lines above, so this
						// parse gets back that number.
						bundle.putInt("totalEvaluation", Integer.parseInt(course.getWriter()));
						bundle.putBoolean("isRegistered", registered);
						bundle.putString("title", course.getSize());
						bundle.putString("imgurl", course.getStatus());
						bundle.putInt("loadingState", 1);
						bundle.putString("selected", course.getCoverPath());

						listener.onDataTransfer(bundle, -1, 0);

						remoteChapters = resources;
						populateChapters(resources);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("loadingState", 0);
						listener.onDataTransfer(bundle, -1, 0);

					}
					noInfoText.setVisibility(View.GONE);
				} else {
					Bundle bundle = new Bundle();
					bundle.putInt("loadingState", -1);
					listener.onDataTransfer(bundle, -1, 0);
					if (TextUtil.isNotEmpty(header.getMessage())) {
						Bundle bundle2 = new Bundle();
						bundle2.putInt("loadingState", 10);
						listener.onDataTransfer(bundle2, -1, 0);
						ToastUtil.showToast(header.getMessage());
					} else {
						Toast.makeText(getActivity(), "课件详情获取失败!",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Bundle bundle = new Bundle();
				bundle.putInt("loadingState", -1);
				listener.onDataTransfer(bundle, -1, 0);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys are read back in onCreate when state is restored.
		outState.putSerializable("course", course);
		outState.putInt("detailType", detailType);
		outState.putInt("onLineFlag", onLineFlag);
		outState.putInt("curCourseType", courseType);
		super.onSaveInstanceState(outState);
	}
}
