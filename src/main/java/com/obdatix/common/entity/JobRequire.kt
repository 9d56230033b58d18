package com.obdatix.common.entity

/** One applicant field a job requires: "name", "sex", "birth" or "diploma". */
class JobRequire(var key: String? = null)
