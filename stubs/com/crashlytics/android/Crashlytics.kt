// Stand-in for Crashlytics (not served here): a kit that Fabric only logs.
package com.crashlytics.android

import io.fabric.sdk.android.Kit

class Crashlytics : Kit()
