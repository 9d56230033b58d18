package com.obdatix.common.entity

import java.io.Serializable

/** Payload of a business redirect. */
class BizData : Serializable
