/*
 * Resolves a JumpEntity into a navigation, using JumpRouter's target list together with either the
 * route builder or a plain Intent. Parameters are parsed once and copied onto whichever target is
 * taken, and the first usable target ends the loop.
 */
package com.obdatix.common.route.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.router.api.route.builder.RouteBuilder
import jump.router.JumpRouter
import org.json.JSONObject

/** Opens what a JumpEntity leads to. */
object JumpHelper {
    /**
     * Tries the targets the entity's jump key names in the jump router, in order: a route path goes
     * through the router, a class name is started when it is an Activity of this app. A key that is
     * itself a route path is its own target. The entity's param (a JSON object) goes along as string
     * extras. Returns whether a target was taken.
     */
    @JvmStatic
    fun jump(context: Context?, entity: JumpEntity?): Boolean {
        val key = entity?.jumpKey ?: return false
        // Missing or malformed param JSON becomes an empty object, so the jump still goes ahead
        // without extras.
        val params = entity.param?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
        // E.g. key "/a/b" with no router entry becomes the list ["/a/b"], while key "x" with none
        // gives an empty list and false.
        val targets = JumpRouter.getTargets(key).ifEmpty { if (key.startsWith("/")) listOf(key) else emptyList() }
        for (target in targets) {
            if (target.startsWith("/")) {
                val builder = RouteBuilder.newInstance(target)
                params.keys().forEach { builder.withString(it, params.optString(it)) }
                builder.navigation(context)
                // Returns true once navigation is requested, whatever the router then does with
                // the path.
                return true
            }
            val cls = runCatching { Class.forName(target) }.getOrNull()
            // Names that fail to load or are not Activity subclasses are skipped, and the next
            // target is tried.
            if (context != null && cls != null && Activity::class.java.isAssignableFrom(cls)) {
                val intent = Intent(context, cls)
                params.keys().forEach { intent.putExtra(it, params.optString(it)) }
                // A non-Activity context such as the application needs NEW_TASK to start an
                // activity.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return true
            }
        }
        return false
    }
}
