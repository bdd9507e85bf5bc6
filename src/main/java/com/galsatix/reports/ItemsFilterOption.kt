/*
 * Serializable option row; ChoosePurposeDialog passes name to its listener when the row is picked.
 */
package com.galsatix.reports

import java.io.Serializable

class ItemsFilterOption(val name: String, val selected: Boolean,
                        val description: String? = null, val iconId: Int? = null): Serializable
