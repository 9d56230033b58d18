package com.obdatix.common.entity

/** The job ranking list's payload. */
class RankJobsEntity
