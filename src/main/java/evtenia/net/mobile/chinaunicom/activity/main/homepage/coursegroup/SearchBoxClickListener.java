/*
 * Toggles the search box on the course group list: the first tap makes the field editable and
 * clears old text, and a later tap hides the keyboard.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.coursegroup;

import android.view.View;

class SearchBoxClickListener implements View.OnClickListener
{
   SearchBoxClickListener(final CourseGroupActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onClick(View v)
   {
      // Taps are ignored while a load runs.
      if (activity.loading)
      {
         return;
      }
      // Focusability stands for the state here: a field that is not focusable means search is not
      // yet open.
      if (!activity.searchEdit.isFocusable())
      {
         activity.searchEdit.setFocusable(true);
         activity.searchEdit.setFocusableInTouchMode(true);
         if (!activity.searchEdit.getText().toString().trim().isEmpty())
         {
            activity.searchEdit.setText("");
         }
      }
      else
      {
         activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
      }
   }

   private final CourseGroupActivity activity;
}
