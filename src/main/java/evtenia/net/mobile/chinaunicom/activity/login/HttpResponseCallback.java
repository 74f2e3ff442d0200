package evtenia.net.mobile.chinaunicom.activity.login;

class HttpResponseCallback implements cn.evberia.umiopsdk.c.a.a_2 {
    final UMLoginActivity activity;

    HttpResponseCallback(UMLoginActivity uMLoginActivity) {
        this.activity = uMLoginActivity;
    }

    @Override
    public void a(cn.evberia.umiopsdk.c.b.c apiResponse) {
        activity.parseUserInfo(apiResponse.a());
    }

    @Override
    public void a(String s) {
        this.activity.runOnUiThread(new EmptyRunnable(this));
    }
}
