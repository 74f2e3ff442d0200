/*
 * Runnable that builds the application's city letter index away from the main thread.
 */
package evtenia.net.mobile.chinaunicom;

class CityLoadTask implements Runnable {

    final MlsApplication application;

    CityLoadTask(MlsApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        this.application.buildCityIndex();
    }

}
