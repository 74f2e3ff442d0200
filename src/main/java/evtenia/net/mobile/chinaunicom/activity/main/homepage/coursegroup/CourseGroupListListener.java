/*
 * Maps pull-to-refresh, refresh-time updates and load-more on the course group list to
 * refreshCourses, resetting page to 1 for a refresh.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import java.util.Date;

import evtenia.net.mobile.chinaunicom.activity.main.base.util.DateFormatUtil;
import evtenia.net.mobile.chinaunicom.view.xlistview.XListView;

class CourseGroupListListener implements XListView.XListViewListener
{
   CourseGroupListListener(final CourseGroupActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onRefresh()
   {
      activity.adapter.refreshing = true;
      activity.page = 1;
      // Non-empty trimmed search text marks the adapter expanded, and that trimmed text becomes
      // the keyword.
      if (!activity.searchEdit.getText().toString().trim().equals(""))
      {
         activity.adapter.expanded = true;
      }
      else
      {
         activity.adapter.expanded = false;
      }
      activity.refreshCourses(activity.searchEdit.getText().toString().trim());
   }

   @Override
   public void onUpdateRefreshTime()
   {
      activity.lastRefreshDate = new Date();
      activity.listView.setRefreshTime(DateFormatUtil.formatDate(activity.lastRefreshDate));
   }

   @Override
   public void onLoadMore()
   {
      // Once the adapter holds at least totalCount items, e.g. 20 items against a totalCount of
      // 20, page goes back to 1 with refreshing set; otherwise page is left unchanged for
      // refreshCourses.
      if (activity.adapter.getSafeItemSize() >= activity.totalCount)
      {
         activity.page = 1;
         activity.adapter.refreshing = true;
      }
      activity.refreshCourses(activity.keyword);
   }

   private final CourseGroupActivity activity;
}
