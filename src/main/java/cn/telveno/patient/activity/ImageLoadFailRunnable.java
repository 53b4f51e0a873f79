/*
 * Runs after an image fails to load, closing the loading dialog and showing the activity's
 * placeholder resource instead.
 */
package cn.telveno.patient.activity;

class ImageLoadFailRunnable implements Runnable {
    final ImageLoadTask task;

    ImageLoadFailRunnable(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingDialog.dismiss();
        task.activity.imageView.setImageResource(task.activity.placeholderResId);
    }
}
