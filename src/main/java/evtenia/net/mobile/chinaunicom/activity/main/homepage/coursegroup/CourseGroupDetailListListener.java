/*
 * Turns pull-to-refresh, refresh-time updates and load-more on the detail list into calls to
 * loadCourses, flagging the adapter as refreshing first.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class CourseGroupDetailListListener implements XListView.XListViewListener
{
   CourseGroupDetailListListener(final CourseGroupDetailActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onRefresh()
   {
      //刷新
      activity.adapter.refreshing =true;
      activity.pageIndex = 1;
      // Non-empty trimmed search text marks the adapter expanded, and the same trimmed text is
      // passed on as the keyword.
      if (!activity.searchEdit.getText().toString().trim().equals(""))
      {
         activity.adapter.expanded = true;
      }
      else
      {
         activity.adapter.expanded = false;
      }
      activity.loadCourses(activity.searchEdit.getText().toString().trim());
   }

   @Override
   public void onUpdateRefreshTime()
   {
      activity.refreshDate = new Date();
      activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.refreshDate));
   }

   @Override
   public void onLoadMore()
   {
      //加载更多
      if (activity.adapter.getSafeItemSize() >= activity.totalCount)
      {
         activity.pageIndex = 1;
         activity.adapter.refreshing = true;
      }
      activity.loadCourses(activity.searchKeyword);
   }

   private final CourseGroupDetailActivity activity;
}
