/*
 * Stores the most recent download event for the detail view and, when run, applies it only if the
 * event concerns the package the view is showing.
 */
package com.quadarix.apprecommend;

class AppRecDetailUpdater implements Runnable {
   private String pendingPackage;
   private double pendingProgress;
   /**
    * Pending event: 0 is a progress update; 1 to 3 only trigger a button refresh, which re-reads
    * the real status from the download manager.
    */
   private int pendingState;

   final AppRecDetailView detailView;

   AppRecDetailUpdater(AppRecDetailView view) {
      this.detailView = view;
   }

   public void setToUpdate(String packageName) {
      this.pendingPackage = packageName;
      this.pendingState = 2;
   }

   public void setDownloadProgress(String packageName, double progress) {
      this.pendingPackage = packageName;
      this.pendingProgress = progress;
      this.pendingState = 0;
   }

   public void setLatest(String packageName) {
      this.pendingPackage = packageName;
      this.pendingState = 3;
   }

   public void setNotInstalled(String packageName) {
      this.pendingPackage = packageName;
      this.pendingState = 1;
   }

   @Override
   public void run() {
      // The match ignores case. Events for other packages, or with no pending package, are
      // ignored. The view's item must already be set by setData.
      if(this.detailView.recItem.packageName.equalsIgnoreCase(this.pendingPackage)) {
         switch(this.pendingState) {
            case 0:
               this.detailView.progressView.setProgress(this.pendingProgress);
               break;
            case 1:
               this.detailView.refreshButton();
               break;
            case 2:
               this.detailView.refreshButton();
               break;
            case 3:
               this.detailView.refreshButton();
               break;
         }
      }

   }
}
