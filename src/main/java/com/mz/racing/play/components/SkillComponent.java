/*
 * Component of type SKILL that stores the SkillTree passed to setSkillTree; nothing in this class
 * reads it back.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.normalrace.SkillTree;

public class SkillComponent extends Component {

	private SkillTree skillTree;
		
	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}

	public void setSkillTree(SkillTree skillTree) {
		this.skillTree = skillTree;
	}

	
}
