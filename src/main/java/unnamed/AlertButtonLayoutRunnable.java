/*
 * Schedules a scroll-indicator update for an alert dialog: run passes the controller's g field and
 * the two stored views to AlertController.manageScrollIndicators.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;

public class AlertButtonLayoutRunnable implements Runnable {
    /**
     * All three references are fixed at construction, so run uses the views given then.
     */
    public final AlertController controller;
    public final View firstView;
    public final View secondView;

    public AlertButtonLayoutRunnable(AlertController controller, View firstView, View secondView) {
        this.controller = controller;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void run() {
        AlertController.manageScrollIndicators(controller.g, firstView, secondView);
    }
}
