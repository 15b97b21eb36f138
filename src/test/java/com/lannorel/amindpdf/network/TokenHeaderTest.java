package com.lannorel.amindpdf.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lannorel.amindpdf.Server;
import com.lannorel.amindpdf.model.ServerHttpResult;
import com.lannorel.amindpdf.network.api.IUserManagerService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

/** The token header the app's client adds, and a 401 for a request that carried none. */
@RunWith(RobolectricTestRunner.class)
public class TokenHeaderTest {

    @Rule
    public final Server server = new Server();

    private static IUserManagerService service() {
        return RetrofitHelper.createService(IUserManagerService.class);
    }

    @Test
    public void storedUsersTokenGoesAlongAndWithoutOneA401AsksNobodyToSignIn() throws Exception {
        server.account("gus@example.org", "Gus", "gus-secret");
        try {
            service().changePwd_("gus-new", "gus-secret").blockingFirst();
            throw new AssertionError("answered without a token");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
        // no stored user: nothing to drop, no sign-in asked for
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server.signIn("gus@example.org", "gus-secret");
        ServerHttpResult<Object> changed = service().changePwd_("gus-new", "gus-secret").blockingFirst();
        assertTrue(changed.getInfo(), changed.successful());
    }
}
