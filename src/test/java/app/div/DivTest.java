/*
 * Robolectric tests of DivActionLogs and TooltipRestrictorImpl against a Div2View built with an
 * empty resolver. A reflection proxy implements Div2Logger: every call on it records its method
 * name in a sorted set and its argument array in a list, and the tests then compare these.
 */
package app.div;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.yandex.div.core.Div2Logger;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.Expression;
import com.yandex.div.json.expressions.ExpressionResolver;
import com.yandex.div2.DivAction;
import com.yandex.div2.DivTooltip;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DivTest {

    /**
     * Anonymous subclass with no overrides; only its identity matters, checked in the test
     * expression below.
     */
    private final ExpressionResolver resolver = new ExpressionResolver() {
    };
    private final Div2View divView = new Div2View(RuntimeEnvironment.getApplication(), resolver);
    private final List<Object[]> calls = new ArrayList<>();
    private final Set<String> events = new TreeSet<>();
    private final Div2Logger logger = (Div2Logger) Proxy.newProxyInstance(Div2Logger.class.getClassLoader(),
            new Class<?>[]{Div2Logger.class}, (proxy, method, args) -> {
                events.add(method.getName());
                calls.add(args);
                return null;
            });

    @Test
    public void onlyTheSixNamedEventsReachTheLogger() throws Exception {
        // Calls every declared method of DivActionLogs as a static method, filling parameters by
        // type: the proxy logger, the view, an action with no URL, 0 for ints, and null for
        // anything else.
        for (Method method : DivActionLogs.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i] == Div2Logger.class) args[i] = logger;
                else if (types[i] == Div2View.class) args[i] = divView;
                else if (types[i] == DivAction.class) args[i] = new DivAction(null);
                else if (types[i] == int.class) args[i] = 0;
            }
            method.invoke(null, args);
        }
        // Sets compare by elements, so each of the six methods must be called at least once and no
        // other logger method at all.
        assertEquals(new TreeSet<>(List.of("logClick", "logDoubleClick", "logLongClick",
                "logPopupMenuItemClick", "logViewDisappeared", "logViewShown")), events);
    }

    @Test
    public void popupItemIsLoggedWithTheEvaluatedUrl() {
        Uri uri = Uri.parse("div-action://open");
        DivActionLogs.logPopupMenuItemClick(logger, divView, 3, "item", new DivAction(new Expression<Uri>() {
            @Override
            public Uri evaluate(ExpressionResolver r) {
                // Gives the URL only to the view's resolver, so a logged URL shows that the
                // expression was evaluated with it.
                return r == resolver ? uri : null;
            }
        }));
        DivActionLogs.logPopupMenuItemClick(logger, divView, 4, "none", new DivAction(null));
        // List.of rejects null elements, so the second call, whose URL argument is null, is
        // checked by index instead.
        assertEquals(List.of(divView, 3, "item", uri), List.of(calls.get(0)));
        assertNull(calls.get(1)[3]);
    }

    @Test
    public void tooltipsAreAllowed() {
        // All three canShowTooltip overloads are expected to allow the tooltip, and no shown
        // callback is set.
        TooltipRestrictorImpl restrictor = new TooltipRestrictorImpl();
        View anchor = new View(RuntimeEnvironment.getApplication());
        DivTooltip tooltip = new DivTooltip();
        assertTrue(restrictor.canShowTooltip(anchor, tooltip));
        assertTrue(restrictor.canShowTooltip(divView, anchor, tooltip));
        assertTrue(restrictor.canShowTooltip(divView, anchor, tooltip, true));
        assertNull(restrictor.getTooltipShownCallback());
    }
}
