/*
 * Click handler for a home-page section's more button. It passes the captured Category to
 * HomePagerAdapter.openItem, which chooses the screen from the category's desc code.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.adapter;

import android.view.View;

import evtenia.net.mobile.chinaunicom.category.Category;

class ItemClickListener implements View.OnClickListener {
    final HomePagerAdapter adapter;
    final Category item;

    ItemClickListener(HomePagerAdapter homePagerAdapter, Category category) {
        adapter = homePagerAdapter;
        item = category;
    }

    @Override
    public void onClick(View view) {
        adapter.openItem(item);
    }
}
