package net.garrafen.integralplanner.retrofit;

public class RetroHttpClient<T> extends BaseRetroHttpClient<T> {

    @Override
    protected String getBaseUrl() {
        // The trailing "/" lets relative paths such as "studyplan/mystd_time_record.asp" resolve
        // under this host. The planner.base.url setting points it at another server.
        return System.getProperty("planner.base.url", "https://planner.example/");
    }

}
