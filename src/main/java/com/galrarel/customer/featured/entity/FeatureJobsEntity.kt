/*
 * Pairs a list position with an optional jump target.
 */
package com.galrarel.customer.featured.entity

import com.obdatix.common.route.entity.JumpEntity

class FeatureJobsEntity(val position: Int, val jumpEntity: JumpEntity?)
