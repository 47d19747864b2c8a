package app.notification.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ScrollLoadListener extends RecyclerView.OnScrollListener {
  public final NotificationsFragment fragment;

  public ScrollLoadListener(NotificationsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
    // canScrollVertically(1) is false once the list can move no further down, which means the
    // bottom has been reached.
    boolean draggedEnough = !recyclerView.canScrollVertically(1);

    if (draggedEnough) {
      // Paging stops once the loaded count reaches the total. For example, a total of 120 with 150
      // loaded sends no request. While a page is loading (its progress bar shows) no other is asked
      // for.
      boolean isAllContentDisplayed = fragment.totalCount <= fragment.notifications.size();
      if (!isAllContentDisplayed && fragment.binding.progressBar.getVisibility() != View.VISIBLE) {
        fragment.binding.progressBar.setVisibility(View.VISIBLE);
        // The next page starts after the rows loaded so far, for example at 50 for the second
        // page.
        fragment.offset = fragment.notifications.size();
        NotificationsViewModel viewModel = fragment.viewModel;
        String read = String.valueOf(fragment.readOnly);
        int offset = fragment.offset;
        String uuid = viewModel.getPreferences().readString("uuid");
        viewModel.disposables.add(viewModel.apiService.getNotifications("application/json", viewModel.getBearerToken(), uuid, String.valueOf(offset), String.valueOf(50), read).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(viewModel.responseLiveData::setValue, new ErrorLogObserver(viewModel)));
      }
    }
  }
}
