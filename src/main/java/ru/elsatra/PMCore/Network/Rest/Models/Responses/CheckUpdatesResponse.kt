/*
 * Response model holding minimum version strings per platform, two flags and a package list.
 */
package ru.elsatra.PMCore.Network.Rest.Models.Responses

import ru.elsatra.PMCore.Network.Rest.Models.Packages

/**
 * Only packages is nullable, and every field is a mutable var.
 */
data class CheckUpdatesResponse (
    var min_ios_version: String,
    var min_android_version: String,
    var online_pin: Boolean,
    var min_windows_version: String,
    var available: Boolean,
    var packages : List<Packages>?
) : BaseResponse()
