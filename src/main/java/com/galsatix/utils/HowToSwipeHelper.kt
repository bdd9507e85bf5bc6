/*
 * Decides from the user's teach-to-swipe variant and stored preferences whether swipe-teaching UI
 * should appear, and builds that UI: a Balloon tooltip, a fullscreen fragment added to an
 * activity, or a dialog that cycles Lottie animations. needToShow is the gate used by both
 * getTooltip and showTooltipVideo. It reads the two preference keys that setShowedPreferences
 * writes, so later checks only change once a display has been recorded there. Both Balloon
 * tooltips track the same dismissal event when closed.
 */
package com.galsatix.utils

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.UserPreferences
import com.galsatix.models.FullscreenTooltipPersonal
import com.galsatix.models.FullscreenTooltipWork
import com.galsatix.models.FullscreenTripTooltipPersonal
import com.galsatix.models.FullscreenTripTooltipWork
import com.galsatix.models.SwipeFarLeftTooltipItem
import com.galsatix.models.SwipeLeftTooltipItem
import com.galsatix.models.SwipeRightTooltipItem
import com.galsatix.models.TooltipItem
import com.galsatix.models.User
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.fragments.TooltipFullscreenFragment
import com.skydoves.balloon.Balloon
import android.widget.TextView

class HowToSwipeHelper {
    companion object {
        /**
         * Preference flag set to true whenever a showing is recorded; variants a to d stop showing
         * once it is set, and variant f uses it to allow the first showing.
         */
        const val TOOLTIP_HOW_TO_SWIPE_SHOWED = "tooltip_hts_showed"
        /**
         * Preference holding the launch count at the last recorded showing, compared with
         * noOfLaunches by variants e and f.
         */
        const val TOOLTIP_HOW_TO_SWIPE_LAST_SESSION = "tooltip_hts_last_session_showed"

        fun getTooltip(user: User?, context: Context): Balloon? {
            var tooltip: Balloon? = null
            val needToShow = needToShow(
              UserPreferences.getInstance(context)!!,
              user?.getHowToTeachVariant()
            )
            // A null user yields no tooltip even if needToShow passed. Variant a gets the
            // three-step scrollable tooltip, variants d, e and f a one-line tooltip, and b, c or
            // unknown variants get null.
            if (needToShow && user != null) {
                tooltip = when (user.getHowToTeachVariant()) {
                    "variant_a" -> getSwipeTooltipForTrips(context)
                    "variant_b", "variant_c" -> null
                    "variant_d", "variant_e", "variant_f" -> TooltipHelper.getSimpleTooltip(context,context.getString(R.string.tooltip_trip_one_line)) {  CloudEventManager.getInstance().track("TeachToSwipe_Tooltip_Dismissed") }
                    else -> null
                }
            }
            return tooltip
        }

        private fun getSwipeTooltipForTrips(context: Context): Balloon {
            val tooltipList = ArrayList<TooltipItem>()

            val rightItem = SwipeRightTooltipItem()
            tooltipList.add(rightItem)

            val leftItem = SwipeLeftTooltipItem()
            tooltipList.add(leftItem)

            // Items appear in list order: swipe right, swipe left, then far left.
            val farItem = SwipeFarLeftTooltipItem()
            tooltipList.add(farItem)

            return TooltipHelper.getScrollableTooltip(
              context,
              tooltipList,
              40
            ) { CloudEventManager.getInstance().track("TeachToSwipe_Tooltip_Dismissed") }

        }


        fun showTooltipVideo(forceShow: Boolean, activity: GalsatixActivity?, user: User?, userPreferences: UserPreferences, isForTransactions: Boolean): Boolean {
            val needToShow = needToShow(
              userPreferences,
              user?.getHowToTeachVariant()
            )
            // forceShow skips the preference check. The result only says whether showing was due,
            // so it is true even when activity is null and no fragment is added.
            if (forceShow || needToShow) {
                val fragment = TooltipFullscreenFragment.newInstance(isForTransactions)
                if (activity != null) {
                    val ft = activity.supportFragmentManager.beginTransaction()
                    ft.add(fragment, "TooltipFullscreenFragment")
                    // commitAllowingStateLoss avoids the IllegalStateException that commit()
                    // throws once the activity has saved its state.
                    ft.commitAllowingStateLoss()
                }
                return true
            }
            return false
        }

        fun needToShow(userPreferences: UserPreferences, variant: String?): Boolean {
            // A recorded trip swipe suppresses every variant before the variant is consulted.
            if (userPreferences.hasUserSwippedTrip()) {
                return false
            } else {
                when (variant) {
                    "variant_a", "variant_b", "variant_c", "variant_d" -> if (userPreferences.hadTripSwiped()) {
                        return false
                    } else {
                        return !userPreferences.getBoolean(TOOLTIP_HOW_TO_SWIPE_SHOWED, false)
                    }
                    "variant_e" -> {
                        val lastSessionDidntSwipe = userPreferences.getInt(
                          TOOLTIP_HOW_TO_SWIPE_LAST_SESSION,
                          0
                        )
                        // Shows once per launch until recorded: for example, with 3 stored and
                        // noOfLaunches 4 it returns true. Once setShowedPreferences stores 4, it
                        // falls back to the video check.
                        return if (userPreferences.noOfLaunches != lastSessionDidntSwipe) {
                            true
                        } else {
                            return !userPreferences.hasUserSeenSwippingVideo() && !userPreferences.hasUserSwippedTrip()
                        }
                    }
                    "variant_f" -> {
                        if (!userPreferences.getBoolean(TOOLTIP_HOW_TO_SWIPE_SHOWED, false)) {
                            return true
                        } else {
                            val lastSessionDidntSwipe = userPreferences.getInt(
                              TOOLTIP_HOW_TO_SWIPE_LAST_SESSION,
                              0
                            )
                            // For example, with 3 stored it returns false at launch 4 and true at
                            // launch 5, so it waits at least two launches between showings.
                            return (userPreferences.noOfLaunches - lastSessionDidntSwipe) >= 2
                        }
                    }
                    else -> {
                        // Null or unrecognised variants depend only on whether the swipe video has
                        // been seen.
                        return !userPreferences.hasUserSeenSwippingVideo() && !userPreferences.hasUserSwippedTrip()
                    }
                }
            }
        }

        /**
         * Always marks the tooltip as shown. The current launch count is stored only when
         * isShowing, which resets the session comparison for variants e and f.
         */
        fun setShowedPreferences(userPreferences: UserPreferences, isShowing: Boolean) {
            val sessions = userPreferences.noOfLaunches
            userPreferences.run {
                setBoolean(
                  TOOLTIP_HOW_TO_SWIPE_SHOWED,
                  true
                )
                if (isShowing) {
                    setInt(
                      TOOLTIP_HOW_TO_SWIPE_LAST_SESSION,
                      sessions
                    )
                }
            }
        }

        /**
         * The overlay style uses a transparent background with white text and the trip tooltip
         * pair. Otherwise the background is white, the text black, and the general tooltip pair is
         * used. The dialog starts on the first item.
         */
        fun getVideoTooltipDialog(context: Context, isOverlay: Boolean): Dialog {
            // Captured and mutated by the animation listener below, so it is the only record of
            // which tooltip is on screen.
            var currentTooltipIndex = 0
            val dialog = Dialog(context, R.style.alert_dialog_style)
            dialog.setContentView(R.layout.fragment_tooltip_fullscreen)
            val colorBg: Int = if (isOverlay) {
                Color.TRANSPARENT
            } else {
                Color.WHITE
            }
            val bgDrawable = android.graphics.drawable.ColorDrawable(colorBg)
            dialog.window?.setBackgroundDrawable(bgDrawable)
            dialog.window?.setLayout(
              ConstraintLayout.LayoutParams.MATCH_PARENT,
              ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            val tooltips: ArrayList<TooltipItem> = if (isOverlay) {
                arrayListOf(
                  FullscreenTripTooltipWork(),
                  FullscreenTripTooltipPersonal()
                )
            } else {
                arrayListOf(
                  FullscreenTooltipWork(),
                  FullscreenTooltipPersonal()
                )
            }

            val item = tooltips[currentTooltipIndex]

            // The non-null assertions throw if the layout lacks either view.
            val title = dialog.findViewById<TextView>(R.id.title)!!
            val animationView = dialog.findViewById<LottieAnimationView>(R.id.animationView)!!
            animationView.setAnimation(item.lottieAnimationFile)
            title.text = context.getString(item.text)
            title.setTextColor(if (isOverlay) Color.WHITE else Color.BLACK)
            // Cycle through the tooltips, looping back to the first after the last one
            animationView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // With two items the index goes 0 → 1, then at 1 it is set to -1 and the
                    // pre-increment brings it back to 0.
                    if (currentTooltipIndex == tooltips.size - 1) currentTooltipIndex = -1
                    val newItem = tooltips[++currentTooltipIndex]
                    animationView.setAnimation(newItem.lottieAnimationFile)
                    title.text = context.getString(newItem.text)
                    animationView.playAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            return dialog
        }
    }
}
