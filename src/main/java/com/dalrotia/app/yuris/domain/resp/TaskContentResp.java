/*
 * Response type whose AbstractCommonResp payload is one TaskContent; unlike BaseVO payloads,
 * TaskContent does not implement Serializable.
 */
package com.dalrotia.app.yuris.domain.resp;

import com.dalrotia.app.yuris.domain.AbstractCommonResp;
import com.dalrotia.app.yuris.domain.vo.TaskContent;

/**
 * 单个活动bean
 *
 */
public class TaskContentResp extends AbstractCommonResp<TaskContent> {

	private static final long serialVersionUID = 1L;

}
