package com.obdatix.customer.jobs.job.entity;

/** The payload of a "complete your profile for this job" popup. */
public class PerfectJobDetailResp {
}
