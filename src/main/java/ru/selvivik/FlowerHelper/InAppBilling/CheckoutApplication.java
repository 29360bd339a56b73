/*
 * Acts as the app's Application object and holds process-wide services. The constructor stores the
 * instance in a static field, so getInstance works from any code once the Application has been
 * built, and from(Activity) reaches the same object through a cast. A field of type e is built at
 * construction with a callback whose a() returns the result of Encryption.decrypt. onCreate
 * registers an ae callback that shows a purchases-changed toast, attachBaseContext installs
 * MultiDex, and getTracker lazily builds one analytics tracker.
 */
package ru.selvivik.FlowerHelper.InAppBilling;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.a.a.a.ae;
import org.a.a.a.e;

import ru.selvivik.FlowerHelper.R;

public class CheckoutApplication extends Application {

    private static CheckoutApplication instance;

    /**
     * Built as a field initializer, so it already exists when onCreate registers the listener on
     * it.
     */
    private final e billingClient = new e(this, new e.c() {
        @Override
        public String a() {
            String licenseKey = Encryption.decrypt("OyA9IyUDOCcxDwYUBg4fB14aUSqkygGbANlaUxL5IYwmLuLaTjhwDUA1TYIPVXGHKSnLMXXgRTuQFotpEI5CK8KnWEYbStbvTjaMVJnsVNoNNCS5AknDLXSMGlZZLDrlVV2QT6o/GnoqEs1xRAJINjaBYnwkIQA+I3CIABiURp1BSDbuHMhEKEvfJWm0GWbgRDS3CbgPTAPmT64eYppAJm9cYQ9sFHCaJj91VeI7UVLCHwYGCUzYZxdKOxHZFcnJIisxUUseXkInUFlIVZetIsDwOMXmV6HkOcDrTgsDMVZUB7KUQSjiNHwsQArRNz1IUg1+IBopZYfFOrGBZCQAJnLUHSzJTVugEZWsSStdBVcFTGPPRIbkBEJbFEzEIwTqKCFpCzn3Fvj6ZL7TEW8cUjVuEx0EBhWIADKzLrPLYi0lJFBJJWOxZpBSQZEFPzQHOPbqLhSlH7vcWL5vHKDfMkdCBlgoXFBSJUtbHXVbZEDQRuBQOSwtCq6PRN0xYoKSBMigGaRyJSZ=", "developer@mail.example");
            return licenseKey;
        }
    });

    public CheckoutApplication() {
        super();
        instance = this;
    }

    public static CheckoutApplication getInstance() {
        return instance;
    }

    public static CheckoutApplication from(Activity activity) {
        // Throws ClassCastException if the activity's application is of another class.
        return (CheckoutApplication) activity.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        billingClient.a(new ae(){

            @Override
            public void a() {
                Toast.makeText(CheckoutApplication.this, R.string.purchases_changed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public e getBillingClient() {
        return billingClient;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private Tracker tracker;

    /**
     * Synchronized so that concurrent first calls create only one tracker; later calls return the
     * cached one.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }
}
