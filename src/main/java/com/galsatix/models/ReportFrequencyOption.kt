package com.galsatix.models

/**
 * One of the report schedules the user can choose (User.reportFrequencyOptions). Its code is the
 * value stored as User.draftReportFrequency.
 */
class ReportFrequencyOption : BaseOption()
