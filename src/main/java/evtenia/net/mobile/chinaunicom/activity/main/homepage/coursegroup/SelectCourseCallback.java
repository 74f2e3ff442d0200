/*
 * Receives the reply to the take-all request sent by CourseGroupDetailActivity.submitSelectAll and
 * updates that activity. It hides the spinner, reports the outcome in a toast, and either reloads
 * the list or redraws it as it stands.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;
import android.widget.Toast;

import evtenia.net.mobile.chinaunicom.utils.RequestCallback;
import evtenia.net.proto.mobile.message.response.CommonResponseProto;
import evtenia.net.proto.mobile.message.response.ResponseHeaderProto;

class SelectCourseCallback implements RequestCallback
{
   SelectCourseCallback(final CourseGroupDetailActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onCancel()
   {
      // A cancelled request closes the wait dialog and spinner without any toast.
      activity.closeDialog();

      if (activity.loadingView.getVisibility() == View.VISIBLE)
         activity.loadingView.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onError()
   {
      activity.closeDialog();
      if (activity.loadingView.getVisibility() == View.VISIBLE)
         activity.loadingView.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onFinish(byte[] result)
   {
      if (activity.loadingView.getVisibility() == View.VISIBLE)
         activity.loadingView.setVisibility(View.INVISIBLE);
      if (result != null)
      {
         try
         {
            ResponseHeaderProto.ResponseHeader header = CommonResponseProto.CommonResponse.parseFrom(result).getHeader();
            // Code 1 is success, so the list is reloaded to pick up the new selections; the
            // handler pass after that load closes the dialog.
            if (header.getCode() == 1)
            {//成功
               Toast.makeText(activity, "" + "选课成功!", Toast.LENGTH_LONG).show();
               activity.adapter.refreshing = true;
               activity.loadCourses("");
            }
            else
            {
               // Code 0 is a plain failure, and any other code shows a re-login message; both
               // redraw the current list through the handler.
               if (header.getCode() == 0)
               {//失败
                  Toast.makeText(activity, "" + "选课失败!", Toast.LENGTH_LONG).show();
                  activity.handler.sendEmptyMessage(0);
               }
               else
               {
                  Toast.makeText(activity, "连接超时,请重新登录!", Toast.LENGTH_LONG).show();
                  activity.handler.sendEmptyMessage(0);
               }
            }
         }
         catch (Exception e)
         {
            // A parse failure is only logged.
            e.printStackTrace();
         }
      }
      // Hidden again regardless of outcome, including a null result.
      activity.loadingView.setVisibility(View.INVISIBLE);
   }

   private final CourseGroupDetailActivity activity;
}
