package com.mz.jpctl.resource.loader;

import com.mz.jpctl.resource.ResourceTypes.Resource;

/** A model resource with the name of the placement matrix it is mounted with. */
public class ModelResource extends Resource {
	public String matrixName;
}
