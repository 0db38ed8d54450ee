package com.sollano.ixbenia.viewModel;

import static org.junit.Assert.assertNull;

import com.sollano.ixbenia.support.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

// A failed request runs view model -> MovieRepository -> task -> MultiStore -> Retrofit against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {
    private final MovieViewModel movies = new MovieViewModel();

    @Test
    public void failedRequestPostsNull() throws Exception {
        // Started first, because the request made inside the await below goes to this server.
        StubServer.start();
        // The request runs inside await, so the value checked is the one this call posts; a failed
        // request must post null.
        assertNull(AppHarness.await(movies.getMovieById(), () -> movies.getMovieByIdApi(999, "en-US")));
    }
}
