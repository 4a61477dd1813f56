/*
 * Lists the stages of a page's timing, each with a text label.
 */
package com.tencent.qqmusiccar.v2.report.pagecosttime

/**
 * Each label equals its constant's name, so it matches what name() returns.
 */
enum class PageSpeedState(val label: String) {
    PAGE_CREATED("PAGE_CREATED"),
    PAGE_INFLATED("PAGE_INFLATED"),
    PAGE_ANIMATION_END("PAGE_ANIMATION_END"),
    PAGE_DATA_LOAD_END("PAGE_DATA_LOAD_END"),
    PAGE_COMPOSE_END("PAGE_COMPOSE_END"),
}
