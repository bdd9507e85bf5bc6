/*
 * Declares ReportTransactionAdapter as a class with no body, members or supertype.
 */
package com.galsatix.ui.adapters

class ReportTransactionAdapter
