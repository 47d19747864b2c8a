package app.notification.ui;

public final class ErrorLogObserver implements io.reactivex.functions.Consumer<Throwable> {
  public final NotificationsViewModel viewModel;

  public ErrorLogObserver(NotificationsViewModel viewModel) {
    this.viewModel = viewModel;
  }

  /**
   * Posts null after printing the trace, so the page observer shows its error snackbar.
   */
  @Override public final void accept(Throwable err) {
    err.printStackTrace();
    viewModel.responseLiveData.setValue(null);
  }
}
