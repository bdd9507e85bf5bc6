package com.galsatix.ui.fragments

/**
 * The "health center" of older menus. Its event (HealthCenterPressed) leads to the help screen,
 * so it is that screen under its old name.
 */
class HealthCenterFragment : HelpCenterFragment()
