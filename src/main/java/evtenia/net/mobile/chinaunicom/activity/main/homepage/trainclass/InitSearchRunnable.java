/*
 * Runnable that only calls requestData on the StudentActivity it holds, so whoever posts it can
 * defer that request.
 */
package evtenia.net.mobile.chinaunicom.activity.main.homepage.trainclass;

class InitSearchRunnable implements Runnable {

    final StudentActivity owner;

    InitSearchRunnable(StudentActivity studentactivity) {
        owner = studentactivity;
    }

    @Override
    public void run() {
        owner.requestData();
    }
}
