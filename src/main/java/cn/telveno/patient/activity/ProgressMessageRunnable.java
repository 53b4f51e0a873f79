/*
 * Sets the image loading dialog's text to the message followed by the percentage, e.g. "Loading "
 * and 40 give "Loading 40%".
 */
package cn.telveno.patient.activity;

class ProgressMessageRunnable implements Runnable {
    final ImageLoadTask task;
    final String message;
    final int progress;

    ProgressMessageRunnable(ImageLoadTask task, String message, int progress) {
        this.task = task;
        this.message = message;
        this.progress = progress;
    }

    @Override
    public void run() {
        task.activity.loadingDialog.setMessage(message + progress + "%");
    }
}
