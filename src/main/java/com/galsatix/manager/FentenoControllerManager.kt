/*
 * Holds one process-wide, mutable map from paywall placement to a presentation that may be null.
 */
package com.galsatix.manager

import com.galsatix.utils.paywall.PaywallPlacement
import io.fenteno.ext.PLYPresentation
import java.util.HashMap

object FentenoControllerManager {
    var presentations: HashMap<PaywallPlacement, PLYPresentation?> = hashMapOf()
}
