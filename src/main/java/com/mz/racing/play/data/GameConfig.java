/*
 * Parses the game's config XML into typed tables for the camera, control, AI garages, cars,
 * persons, NPC assets, civil cars, the big car and the police car. The constructor loads the
 * document through Res and hands the same XmlDocument to one private loader per section. Each
 * loader looks up elements by tag name, reads their attributes and parses numbers with the
 * standard parsers, so a malformed number throws and stops the whole load. The results are kept in
 * fields and exposed through getters, and GameSession copies them into its own fields.
 */
package com.mz.racing.play.data;

import android.content.Context;

import com.mz.jpctl.debug.Assertions;
import com.mz.jpctl.debug.Logger;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlDocument;
import com.mz.racing.play.data.Garage.PartSet;
import com.mz.racing.play.data.Garage.Setting;
import com.mz.racing.view2d.init2d.CarData;
import com.mz.racing.view2d.init2d.Init;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GameConfig {

    /**
     * Static, so it is shared by all instances. It is set after a full load, but the constructor
     * also checks this instance's own fields, which start null, so each new GameConfig still
     * parses the XML.
     */
    private static boolean initialized = false;

    private CameraConfigRegistry cameraConfig;
    private ControlConfig controlConfig;
    private Garage[] aiConfigs;
    private CarCatalog carConfigs;
    private PersonTable personConfigs;
    private Asset[] npcConfigs;
    private Boost[] civilConfigs;
    private Upgrade bigCarConfig;

    private PoliceCar policeConfig;

    public GameConfig(Context context) {
    	if (!initialized || cameraConfig == null || controlConfig == null || aiConfigs == null || carConfigs == null) {
    		Logger.log("init ext config!");
    		XmlDocument xml = loadConfigXml(context);
    		cameraConfig = loadCameraConfig(xml);
    		controlConfig = loadControlConfig(xml);
    		aiConfigs = loadAiConfigs(xml);
    		// The car array is wrapped in a CarCatalog and the person array in a PersonTable; the
    		// other sections are stored as the loaders return them.
    		carConfigs = new CarCatalog(loadCarConfigs(xml));
    		personConfigs = new PersonTable(loadPersonConfigs(xml));
    		npcConfigs = loadNpcConfigs(xml);
    		civilConfigs = loadCivilConfigs(xml);
    		bigCarConfig = loadBigCarConfig(xml);
    		policeConfig = loadPoliceConfig(xml);
    		initialized = true;
    	}
    }

    /**
     * Registers the settings of the single camera element under the key main, which is the only
     * entry this registry receives.
     */
    private static CameraConfigRegistry loadCameraConfig(XmlDocument xmlDocument) {
    	CameraConfigRegistry registry = new CameraConfigRegistry();
    	CameraConfig config = loadCamera(xmlDocument, "camera");
    	registry.register("main", config);
    	return registry;
    }
    
    /**
     * Places each person at the slot given by its id attribute rather than its position, so ids
     * must lie in 0..count-1. A larger id throws ArrayIndexOutOfBoundsException, and a repeated id
     * overwrites the earlier entry and leaves another slot null. For example, three elements with
     * ids 2, 0, 1 fill slots 2, 0, 1. Unlike the other three attributes, texture is fetched with
     * the flag false.
     */
    private PersonConfig[] loadPersonConfigs(XmlDocument xmlDocument) {
		NodeList nodes = xmlDocument.getElements("person");
		int count = nodes.getLength();
		PersonConfig[] configs = new PersonConfig[count];
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			NamedNodeMap attrs = node.getAttributes();
			int id = Integer.parseInt(xmlDocument.getAttribute(attrs, "id", true));
			String name = xmlDocument.getAttribute(attrs, "name", true);
			String model = xmlDocument.getAttribute(attrs, "model", true);
			String texture = xmlDocument.getAttribute(attrs, "texture", false);
			configs[id] = new PersonConfig(id, name, model, texture);
		}
		return configs;
	}
    
	/**
	 * Reads every civil element into a Boost, in document order. The sixth constructor argument is
	 * parsed from the hp attribute.
	 */
	private static Boost[] loadCivilConfigs(XmlDocument xmlDocument) {
		NodeList nodes = xmlDocument.getElements("civil");
		int count = nodes.getLength();
		Boost[] configs = new Boost[count];
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			NamedNodeMap attrs = node.getAttributes();
			String key = xmlDocument.getAttribute(attrs, "key", true); 
			String model = xmlDocument.getAttribute(attrs, "model", true);
			String texture = xmlDocument.getAttribute(attrs, "texture", true);
			float acc = Float.parseFloat(xmlDocument.getAttribute(attrs, "acc", true));
			float speed = Float.parseFloat(xmlDocument.getAttribute(attrs, "speed", true));
			float direction = Float.parseFloat(xmlDocument.getAttribute(attrs, "hp", true));
			configs[i] = new Boost(key, model, texture, acc, speed, direction);
		}
		return configs;
	}
	
    /**
     * Only the first bigcar element is used, and null is returned when getElements gives null. The
     * Upgrade constructor takes maxSpeed and normalSpeed before goldNum and finalGoldNum, which is
     * not the order in which the attributes are read.
     */
    private static Upgrade loadBigCarConfig(XmlDocument xmlDocument) {
   	 NodeList nodes = xmlDocument.getElements("bigcar");
   	 if (nodes != null){
   		 Node node= nodes.item(0);
   		 NamedNodeMap attrs = node.getAttributes();
   		 String key = xmlDocument.getAttribute(attrs, "key", true); 
		 String model = xmlDocument.getAttribute(attrs, "model", true);
		 String texture = xmlDocument.getAttribute(attrs, "texture", true);
		 int hp = Integer.parseInt(xmlDocument.getAttribute(attrs, "hp", true));
		 int goldNum = Integer.parseInt(xmlDocument.getAttribute(attrs, "gold_num", true));
		 int finalGoldNum = Integer.parseInt(xmlDocument.getAttribute(attrs, "final_gold_num", true));
		 float maxSpeed = Float.parseFloat(xmlDocument.getAttribute(attrs, "maxSpeed", true));
		 float normalSpeed = Float.parseFloat(xmlDocument.getAttribute(attrs, "normalSpeed", true));
		return new Upgrade(key, model, texture, hp, maxSpeed, normalSpeed, goldNum, finalGoldNum);
   	 }
    	 return null;
    }
	
	/**
	 * Reads the first police element and its tire children. Only two tire slots exist, so each
	 * tireId must be 0 or 1, and both slots must be filled or the assertions below fail. A
	 * repeated tireId replaces the earlier tire. Returns null when getElements gives null.
	 */
	private PoliceCar loadPoliceConfig(XmlDocument xmlDocument) {
		NodeList nodes = xmlDocument.getElements("police");
		if (nodes != null) {
			Node node = nodes.item(0);
		  	NamedNodeMap attrs = node.getAttributes();
		  	String key = xmlDocument.getAttribute(attrs, "key", true); 
			String model = xmlDocument.getAttribute(attrs, "model", true);
			String texture = xmlDocument.getAttribute(attrs, "texture", true);
			float acc = Float.parseFloat(xmlDocument.getAttribute(attrs, "acc", true));
			float speed = Float.parseFloat(xmlDocument.getAttribute(attrs, "speed", true));
			int radius = Integer.parseInt(xmlDocument.getAttribute(attrs, "radius", true));
			long stickNeckOut = Long.parseLong(xmlDocument.getAttribute(attrs, "stickNeckOut", true));
			long securityTime = Long.parseLong(xmlDocument.getAttribute(attrs, "securityTime", true));
			long duration = Long.parseLong(xmlDocument.getAttribute(attrs, "duration", true));
			long suppress = Long.parseLong(xmlDocument.getAttribute(attrs, "suppress", true));
			long escape = Long.parseLong(xmlDocument.getAttribute(attrs, "escape", true));
			int health = Integer.parseInt(xmlDocument.getAttribute(attrs, "health", true));
			CarAttribute.PartInfo[] tires = new CarAttribute.PartInfo[2];
			NodeList child = node.getChildNodes();
			for (int j = 0; j < child.getLength(); j++) {
				// node is reused for each child, so from here on it no longer refers to the police
				// element.
				node = child.item(j);
				if ("tire".equals(node.getNodeName())) {
					attrs = node.getAttributes();
					// PartInfo is an inner class, so a throwaway CarAttribute serves as its
					// enclosing instance.
					CarAttribute ca = new CarAttribute();
					CarAttribute.PartInfo tire = Objects.requireNonNull(ca).new PartInfo();
					tire.id = Integer.parseInt(xmlDocument.getAttribute(attrs, "tireId", true));
					tire.name = xmlDocument.getAttribute(attrs, "tireModel", true);
					tire.icon = xmlDocument.getAttribute(attrs, "tireName", true);
					// The bone name goes into desc and the tireName attribute into icon, the same
					// mapping loadCarConfigs uses for tires.
					tire.desc = xmlDocument.getAttribute(attrs, "boneName", true);
					tires[tire.id] = tire;
				}
			}
			Assertions.assertNotNull(tires[0]);
			Assertions.assertNotNull(tires[1]);
			// radius is parsed as an int and widened to the float that the constructor takes.
			return new PoliceCar(key, model, texture, tires,
					acc, speed, radius, stickNeckOut, securityTime, duration, suppress, escape, health);
		}
		return null;
	}

	
    /**
     * Reads every npc element into an Asset of key, model and texture, in document order.
     */
    private Asset[] loadNpcConfigs(XmlDocument xmlDocument) {
    	NodeList nodes = xmlDocument.getElements("npc");
		int count = nodes.getLength();
		Asset[] configs = new Asset[count];
		for (int i = 0; i < count; i++) {
			Node node = nodes.item(i);
			NamedNodeMap attrs = node.getAttributes();
			String key = xmlDocument.getAttribute(attrs, "key", true); 
			String model = xmlDocument.getAttribute(attrs, "model", true);
			String texture = xmlDocument.getAttribute(attrs, "texture", true);
			configs[i] = new Asset(key, model, texture);
		}
		return configs;
    }
    
    /**
     * Builds one CarAttribute per car element and stores it at the slot named by its index
     * attribute. Indexes must therefore be in 0..count-1 and also be valid positions in
     * Init.carList. Tires and pipes are read from the car's child elements only when their
     * declared counts are positive. Each child goes to the slot named by its tireId or pipeId, so
     * ids must be below numOfTires or numOfPipes. A count larger than the number of matching
     * children leaves null slots.
     */
    private static CarAttribute[] loadCarConfigs(XmlDocument xmlDocument) {
    	NodeList nodes = xmlDocument.getElements("car");
		int count = nodes.getLength();
		CarAttribute[] configs = new CarAttribute[count];
		// One origin vector is created here and the same object is passed to every car.
		SimpleVector origin = SimpleVector.create();
		Logger.log("init car attributes");
		for (int i = 0; i < count; i++) {
			Node root = nodes.item(i);
			NamedNodeMap attrs = root.getAttributes();
			int index = Integer.parseInt(xmlDocument.getAttribute(attrs, "index", true));
			// The grade string is later converted with EGrade.valueOf, so it must match a constant
			// name exactly or valueOf throws IllegalArgumentException. D's name is passed as the
			// third argument here.
			String grade = xmlDocument.getAttribute(attrs, "grade", CarAttribute.EGrade.D.toString());
			String model = xmlDocument.getAttribute(attrs, "model", true);
			String texture = xmlDocument.getAttribute(attrs, "texture", true);
			int numOfTires = Integer.parseInt(xmlDocument.getAttribute(attrs, "numOfTires", true));
			int numOfPipes = Integer.parseInt(xmlDocument.getAttribute(attrs, "numOfPipe", true));
			float sliding = Float.parseFloat(xmlDocument.getAttribute(attrs, "SlidingFriction", true));
			CarAttribute.PartInfo[] tires = null;
			if (numOfTires > 0) {
				tires = new CarAttribute.PartInfo[numOfTires];
				// The tire pass and the pipe pass walk the same child list, and each keeps only
				// nodes with its own tag.
				NodeList child = nodes.item(i).getChildNodes();
				for (int j = 0; j < child.getLength(); j++) {
					Node node = child.item(j);
					if ("tire".equals(node.getNodeName())) {
						attrs = node.getAttributes();
						CarAttribute carAttr = new CarAttribute();
						CarAttribute.PartInfo tire = carAttr.new PartInfo();
						// The id is parsed twice: tireId picks the slot, and tire.id stores the
						// same value.
						int tireId = Integer.parseInt(xmlDocument.getAttribute(attrs, "tireId", true));
						tire.id = Integer.parseInt(xmlDocument.getAttribute(attrs, "tireId", true));
						tire.name = xmlDocument.getAttribute(attrs, "tireModel", true);
						tire.icon = xmlDocument.getAttribute(attrs, "tireName", true);
						tire.desc = xmlDocument.getAttribute(attrs, "boneName", true);
						tires[tireId] = tire;
					}
				}
			}
			CarAttribute.SkillInfo[] pipes = null;
			if (numOfPipes > 0) {
				pipes = new CarAttribute.SkillInfo[numOfPipes];
				NodeList child = nodes.item(i).getChildNodes();
				for (int j = 0; j < child.getLength(); j++) {
					Node node = child.item(j);
					if ("pipe".equals(node.getNodeName())) {
						attrs = node.getAttributes();
						CarAttribute carAttr = new CarAttribute();
						CarAttribute.SkillInfo pipe = carAttr.new SkillInfo();
						// The chained assignment stores pipeId in pipe.level and also uses it as
						// the array slot.
						int pipeId = pipe.level = Integer.parseInt(xmlDocument.getAttribute(attrs, "pipeId", true));
						pipe.name = xmlDocument.getAttribute(attrs, "boneName", true);
						pipes[pipeId] = pipe;
					}
				}
			}
			// Each car's mounts come from the Init.carList entry at the same index, so that list
			// must be filled before this runs.
			CarData carData = Init.carList.get(index);
			configs[index] = new CarAttribute(index, model, texture,
					0,0,
                    0,origin,false, 0,0,0,
                    100, numOfTires,tires, numOfPipes,pipes, carData.mounts,
					sliding,-1,false
                    );
			configs[index].grade = CarAttribute.EGrade.valueOf(grade);
		}
		return configs;
    }

    /**
     * Builds one Garage per ai element. Each speed child becomes a Setting, and each rule child
     * becomes a PartSet whose parts are chosen by tag: mav TirePart, cobweb EnginePart, crossbow
     * BrakePart, mine CounterPart, shield BodyPart, speedup SpeedPart, speeddown LabelPart and big
     * TimedPart. Any other node is skipped, including whitespace text. For example, an ai element
     * with two speed children and one rule holding mav and mine yields two settings and one part
     * set of two parts.
     */
    private static Garage[] loadAiConfigs(XmlDocument xmlDocument) {
		NodeList configs = xmlDocument.getElements("ai");
		int size = configs.getLength();
		Garage[] garages = new Garage[size];
		// These three lists are scratch buffers shared across loop passes. parts is cleared after
		// each rule, and sets and partSets after each garage, so nothing carries into the next
		// one.
		ArrayList<Setting> sets = new ArrayList<>();
		ArrayList<PartSet> partSets = new ArrayList<>();
		ArrayList<PartSet.Part> parts = new ArrayList<>(); 
		
		for (int i=0; i<size; i++) {
			Node set = configs.item(i);
			garages[i] = new Garage();
			NodeList children = set.getChildNodes();
			for (int j=0; j<children.getLength(); j++) {
				Node child = children.item(j);
				
				if ("speed".equals(child.getNodeName())) {
					// Setting, PartSet and the part types are inner classes, so each is created
					// through the garage or part set that owns it.
					com.mz.racing.play.data.Garage.Setting setting = garages[i]. new Setting();
					NamedNodeMap attrs = child.getAttributes();
				    // enabled is true only when the desc attribute is exactly aheadOfPlayer.
				    boolean enable=xmlDocument.getAttribute(attrs,"desc", true).equals("aheadOfPlayer");
				    setting.setEnabled(enable);
				    // The parsed startWaypoint and unitWaypoint values are passed to getOptions
				    // and getName, in that order.
				    int pace=Integer.parseInt(xmlDocument.getAttribute(attrs,"startWaypoint", true));
					setting.getOptions(pace);
					int wayPoint=Integer.parseInt(xmlDocument.getAttribute(attrs,"unitWaypoint", true));
					setting.getName(wayPoint);
					float multiplier=Float.parseFloat(xmlDocument.getAttribute(attrs,"speedMulti", true));
					setting.setMultiplier(multiplier);
					// aheadWaypoint is fetched with the flag false, and only a non-null value is
					// parsed and handed to copyAttribute.
					String ahead=xmlDocument.getAttribute(attrs,"aheadWaypoint", false);
					if(ahead!=null){
						int index=Integer.parseInt(ahead);
						setting.copyAttribute(index);
					}
				    sets.add(setting);	
				} else if ("rule".equals(child.getNodeName())) {
					com.mz.racing.play.data.Garage.PartSet set1 = garages[i]. new PartSet();
					NodeList items = child.getChildNodes();
					for (int k=0; k<items.getLength(); k++) {
						Node item = items.item(k);
						// Text nodes have no attributes, so attrs may be null here, but it is read
						// only inside a matched tag branch.
						NamedNodeMap attrs = item.getAttributes();
						if ("mav".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.TirePart tire = set1. new TirePart();
							boolean isAttackInRange = false;
							tire.setCarry(Integer.parseInt(xmlDocument.getAttribute(attrs, "carry", true)));
							tire.setCooldown(Integer.parseInt(xmlDocument.getAttribute(attrs, "cooldown", true)));
							tire.setUnlimit(Boolean.parseBoolean(xmlDocument.getAttribute(attrs, "unlimit", true)));
							isAttackInRange = Boolean.parseBoolean(xmlDocument.getAttribute(attrs, "attackInRange", true));
							tire.setAttackInRange(isAttackInRange);
							parts.add(tire);
						} else if ("cobweb".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.EnginePart engine = set1. new EnginePart();
							engine.setCooldown(Integer.parseInt(xmlDocument.getAttribute(attrs, "cooldown", true)));
							engine.setAttackInRange(Boolean.parseBoolean(xmlDocument.getAttribute(attrs, "attackInRange", true)));
							parts.add(engine);
						} else if ("crossbow".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.BrakePart brake = set1. new BrakePart();
							brake.setCooldown(Integer.parseInt(xmlDocument.getAttribute(attrs, "cooldown", true)));
							brake.setAttackInRange(Boolean.parseBoolean(xmlDocument.getAttribute(attrs, "attackInRange", true)));
							parts.add(brake);
						} else if ("mine".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.CounterPart counter = set1.new CounterPart();
							counter.setCarry(Integer.parseInt(xmlDocument.getAttribute(attrs, "carry", true)));
							counter.setCooldown(Integer.parseInt(xmlDocument.getAttribute(attrs, "cooldown", true)));
							// The mine's waypoint attribute is stored through setPriority.
							counter.setPriority(Integer.parseInt(xmlDocument.getAttribute(attrs, "waypoint", true)));
							parts.add(counter);
						} else if ("shield".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.BodyPart body = set1. new BodyPart();
							body.setCarry(Integer.parseInt(xmlDocument.getAttribute(attrs, "carry", true)));
							body.setCooldown(Integer.parseInt(xmlDocument.getAttribute(attrs, "cooldown", true)));
							parts.add(body);
						} else if ("speedup".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.SpeedPart speedup= set1. new SpeedPart();
							// Unlike the other parts, the speedup cooldown is parsed as a long.
							// The remaining speedup attributes are set only when non-null.
							speedup.setCooldown(Long.parseLong(xmlDocument.getAttribute(attrs, "cooldown", true)));
							String waypoint=xmlDocument.getAttribute(attrs,"waypoint",false);
							if(waypoint!=null){
								int way=Integer.parseInt(waypoint);
								speedup.setPriority(way);
							}
							String behindRanking=xmlDocument.getAttribute(attrs,"behindRanking",false);
							if(behindRanking!=null){
								int ranking=Integer.parseInt(behindRanking);
								speedup.setBehindRanking(ranking);
							}
							String behindTime=xmlDocument.getAttribute(attrs,"behindTime",false);
							if(behindTime!=null){
								long time=Long.parseLong(behindTime);
								speedup.setBehindTime(time);
							}
							String des=xmlDocument.getAttribute(attrs,"desc",false);
							if(des!=null){
								speedup.setDescription(des);
							}
							String flag=xmlDocument.getAttribute(attrs,"flag",false);
							if(flag!=null){
								speedup.setFlag(flag);
							}
							parts.add(speedup);
						} else if ("speeddown".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.LabelPart labelPart= set1. new LabelPart();
							// desc and flag are passed on even when null. waypoint, aheadTime,
							// cooldown and percent are set only when present, and cooldown and
							// percent also skip empty strings.
							String desc=xmlDocument.getAttribute(attrs,"desc",false);
							labelPart.setDescription(desc);
							String waypoint=xmlDocument.getAttribute(attrs,"waypoint",false);
							if(waypoint!=null){
									int way=Integer.parseInt(waypoint);
									labelPart.setPriority(way);
							}
							String flag=xmlDocument.getAttribute(attrs,"flag",false);
							labelPart.setFlag(flag);
							String aheadTime=xmlDocument.getAttribute(attrs,"aheadTime",false);
							if(aheadTime!=null){
									// aheadTime is parsed as an int and then widened, so its value
									// must fit in int range.
									long time=Integer.parseInt(aheadTime);
									labelPart.setAheadTime(time);
							}
							String cooldown=xmlDocument.getAttribute(attrs,"cooldown",false);
							if(cooldown!=null&&!cooldown.equals("")){
									long time=Long.parseLong(cooldown);
									labelPart.setCooldown(time);
							}
							String percent=xmlDocument.getAttribute(attrs,"percent",false);
							if(percent!=null&&!percent.equals("")){
								float time=Float.parseFloat(percent);
								// percent is given in whole percent, so 25 is stored as 0.25.
								labelPart.setPercent(time/100f);
							}
							parts.add(labelPart);
						}else if ("big".equals(item.getNodeName())) {
							com.mz.racing.play.data.Garage.PartSet.TimedPart body = set1. new TimedPart();
							body.setCarry(Integer.parseInt(xmlDocument.getAttribute(attrs, "carry", true)));
							body.setCooldown(Integer.parseInt(xmlDocument.getAttribute(attrs, "cooldown", true)));
							String behindTime=xmlDocument.getAttribute(attrs,"behindTime",false);
							if(behindTime!=null){
								// When behindTime is present, value is set to 1 and the start time
								// is stored in milliseconds. The multiplication happens in int
								// before the cast, so 3 gives 3000.
								body.setValue(1);
								// seconds to milliseconds
								body.setStartTime((long) (Integer.parseInt(behindTime)*1000));
							}
							parts.add(body);
						}
					}	
					// The collected parts are copied into this part set's array before the shared
					// list is cleared.
					com.mz.racing.play.data.Garage.PartSet.Part[] arr=new com.mz.racing.play.data.Garage.PartSet.Part[parts.size()];
					parts.toArray(arr);
					set1.setParts(arr);
					parts.clear();
					partSets.add(set1);
				}
			}
		    // A garage with no speed or rule children gets empty arrays, not null.
		    Setting[] arr=new com.mz.racing.play.data.Garage.Setting[sets.size()];
			PartSet[] partArr = new PartSet[partSets.size()];
			sets.toArray(arr);
			partSets.toArray(partArr);
			garages[i].setSettings(arr);
			garages[i].setPartSets(partArr);
			sets.clear();
			partSets.clear();
			
		}
		return garages;
	}
    
    /**
     * Reads the first control element and parses all six attributes as floats, with rotateMulit
     * feeding the rotate multiplier. Any unparsable value throws NumberFormatException.
     */
    private static ControlConfig loadControlConfig(XmlDocument xmlDocument) {
    	NodeList nodeLst = xmlDocument.getElements("control");
		NamedNodeMap attrs = nodeLst.item(0).getAttributes();
		String a1 = xmlDocument.getAttribute(attrs, "moveDamping", true);
		String a2 = xmlDocument.getAttribute(attrs, "startRotateDegree", true);
		String a3 = xmlDocument.getAttribute(attrs, "rotateMulit", true);
		String a4 = xmlDocument.getAttribute(attrs, "maxRotateDegree", true);
		String a5 = xmlDocument.getAttribute(attrs, "assistDrivePower", true);
		String a6 = xmlDocument.getAttribute(attrs, "assistDriveAngle", true);
		float f1 = Float.parseFloat(a1);
		float f2 = Float.parseFloat(a2);
		float f3 = Float.parseFloat(a3);
		float f4 = Float.parseFloat(a4);
		float f5 = Float.parseFloat(a5);
		float f6 = Float.parseFloat(a6);
		ControlConfig patchCar = new ControlConfig();
		patchCar.setMoveDamping(f1);
		patchCar.setStartRotateDegree(f2);
		patchCar.setRotateMultiplier(f3);
		patchCar.setMaxRotateDegree(f4);
		patchCar.setAssistDrivePower(f5);
		patchCar.setAssistDriveAngle(f6);
		return patchCar;
    }

    /**
     * Reads seven float attributes from the first element with the given tag. CameraConfig
     * receives upOffset first and headingOffset second, then fov, lookAhead and the three auto
     * offsets.
     */
    private static CameraConfig loadCamera(XmlDocument xmlDocument, String tagName) {
    	NodeList nodeLst = xmlDocument.getElements(tagName);
		NamedNodeMap attrs = nodeLst.item(0).getAttributes();
		String a1 = xmlDocument.getAttribute(attrs, "headingOffset", true);
		String a2 = xmlDocument.getAttribute(attrs, "upOffset", true);
		String a3 = xmlDocument.getAttribute(attrs, "fov", true);
		String a4 = xmlDocument.getAttribute(attrs, "lookAhead", true);

		String a5 = xmlDocument.getAttribute(attrs, "autoHorizenOffset", true);
		String a6 = xmlDocument.getAttribute(attrs, "autoVerticalUpOffset", true);
		String a7 = xmlDocument.getAttribute(attrs, "autoVerticalDownOffset", true);

		float f1 = Float.parseFloat(a1);
		float f2 = Float.parseFloat(a2);
		float f3 = Float.parseFloat(a3);
		float f4 = Float.parseFloat(a4);

		float f5 = Float.parseFloat(a5);
		float f6 = Float.parseFloat(a6);
		float f7 = Float.parseFloat(a7);
		return new CameraConfig(f2, f1, f3, f4, f5, f6, f7);
    }
    
	/**
	 * Resolves config/config.xml through Res, builds the XmlDocument from the stream and then
	 * closes the stream. A failure to close is only printed, and the document is still returned.
	 */
	private static XmlDocument loadConfigXml(Context context) {
		Res.ResourcePath config = Res.resolve("config/config.xml");
        InputStream is = Res.open(context, config.folder, config.fileName);
        XmlDocument xmlDocument = new XmlDocument(is);
        try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlDocument;
	}

	/**
	 * Package-private. GameSession reads the camera and control settings through this method and
	 * getControlConfig.
	 */
	CameraConfigRegistry getCameraConfig() {
		return cameraConfig;
	}

	public CarCatalog getCarConfigs() {
		return carConfigs;
	}

	public PersonTable getPersonConfigs() {
		return personConfigs;
	}
	
	public Asset[] getNpcConfigs() {
		return npcConfigs;
	}

	public Boost[] getCivilConfigs() {
		return civilConfigs;
	}

	public PoliceCar getPoliceConfig() {
		return policeConfig;
	}

	public Garage[] getAiConfigs() {
		return aiConfigs;
	}
	
	ControlConfig getControlConfig() {
		return controlConfig;
	}
	
	public Upgrade getBigCarConfig() {
		return bigCarConfig;
	}

}
