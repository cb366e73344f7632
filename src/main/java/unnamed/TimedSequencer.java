/*
 * Drives a set of screens held in slots, of which at most one is active. Setting pendingIndex
 * requests a switch, which the next tick performs: it pauses and/or disposes the old screen as its
 * options say, then clears keys, resumes, restarts and times the new screen. While a switch is
 * pending, the key and pause calls are dropped. Otherwise tick fires the active screen's onTimer
 * once its deadline passes, and when the screen loops it restarts the screen and re-arms the
 * deadline. findItemAt and findIndexAt hit-test the active screen's regions.
 */
package unnamed;

public final class TimedSequencer {

	public BaseScreen[] slots = null;

	private int activeIndex = -1;
	public int pendingIndex = -1;
	public boolean restartOnEnd;

	/**
	 * Replaces a slot only when the index is in range and the new item differs from the current
	 * one; the old screen is disposed first. The given options are copied field by field onto the
	 * item's own options.
	 */
	public final void setSlot(final int index, final BaseScreen item, final Options conf) {
		if (slots != null && item != null && (index >= 0 && index < slots.length)) {
			if(!item.equals(slots[index])) {
				if (slots[index] != null) {
					slots[index].dispose();
					slots[index] = null;
				}
				slots[index] = item;
				if(conf != null){
					item.options.interval = conf.interval;
					item.options.loop = conf.loop;
					item.options.pauseOnSwitch = conf.pauseOnSwitch;
					item.options.restartOnRelease = conf.restartOnRelease;
					item.options.disposeOnLeave = conf.disposeOnLeave;
					item.options.clearKeys = conf.clearKeys;
					item.options.extraFlag = conf.extraFlag;
				}
			}
		}
	}
	
	private BaseScreen getActiveWidget() {
		if (slots != null && activeIndex >= 0) {
			return slots[activeIndex];
		}
		return null;
	}
	
	public final int getLayoutMode() {
		if(slots != null && activeIndex >= 0) {
        	return activeIndex;
        }
		return -1;
	}
	
	
	/**
	 * Ignored while a switch is pending or no screen is active. The key's bit is set in the
	 * screen's keyMask before the screen handles the press.
	 */
	public final void pressKey(final int keyCode, final int index) {
		if(slots != null && pendingIndex < 0 && activeIndex >= 0) {
			if (slots[activeIndex] != null) {
				slots[activeIndex].keyMask |= 1 << (keyCode - 48);
				slots[activeIndex].keyPressed(keyCode, index);
			}
		}
	}
	
	public final void releaseKey(final int keyCode, final int index) {
		if(slots != null && pendingIndex < 0 && activeIndex >= 0) {
			if (slots[activeIndex] != null) {
				slots[activeIndex].keyMask &= ~(1 << (keyCode - 16));
				slots[activeIndex].keyReleased(keyCode, index);
			}
		}
	}
	
	/**
	 * Clearing the deadline to -1 stops tick from firing onTimer while the screen is paused.
	 */
	public final void startAnim() {
		if (slots != null && pendingIndex < 0 && activeIndex >= 0) {
			if (slots[activeIndex] != null) {
				deadline = -1;
				slots[activeIndex].pause(true);
			}
		}
	}
	
	/**
	 * The screen resumes here. When restartOnRelease is set, it also restarts with a fresh
	 * deadline of now plus its interval.
	 */
	public final void finishAnim() {
		if (slots != null && pendingIndex < 0 && activeIndex >= 0) {
			if (slots[activeIndex] != null) {
				slots[activeIndex].resume(true);
				if (slots[activeIndex].options.clearKeys) {
					slots[activeIndex].keyMask = 0;
				}
				if (slots[activeIndex].options.restartOnRelease) {
					slots[activeIndex].restart();
					armDeadline();
				}
			}
		}
	}

	/**
	 * Performs a requested switch and returns, so the timer check waits for the next tick. A
	 * pendingIndex beyond the slots or at an empty slot still leaves the old screen and clears the
	 * request, but the active index stays unchanged.
	 */
	public final void tick() {
		if(slots != null) {
			BaseScreen item;
			if(pendingIndex >= 0) {
				deadline = -1;
				
				if(activeIndex >= 0) {
					if(slots[activeIndex] != null) {
						if ((item = slots[activeIndex]).options.pauseOnSwitch) {
							item.pause(false);
						}
						if (item.options.disposeOnLeave) {
							item.dispose();
							slots[activeIndex] = null;
						}					
					}
				}
				
				
				// transition
				if(pendingIndex < slots.length && slots[pendingIndex] != null) {
					item = slots[(activeIndex = pendingIndex)];
					if (item.options.clearKeys) {
						item.keyMask = 0;
					}
					if (item.options.pauseOnSwitch) {
						item.resume(false);
					}
					if(restartOnEnd) {
						item.restart();
						armDeadline();
					}
				}
				pendingIndex = -1;
				return;
			}
			
			// A deadline of -1 means no timer is armed. The subtraction form "deadline - now < 0"
			// fires once the current time passes the deadline.
			if (activeIndex >= 0 && deadline >= 0) {
				long now = System.currentTimeMillis();
				if (deadline - now < 0L) {
					slots[activeIndex].onTimer();
					if (slots[activeIndex].options.loop) {
						slots[activeIndex].restart();
						armDeadline();
						return;
					}
					deadline = -1;
				}
			}
		}
	}
	
	/**
	 * Precondition: activeIndex points at a filled slot. The deadline is now plus that screen's
	 * interval in milliseconds.
	 */
	private void armDeadline() {
		deadline = System.currentTimeMillis() + slots[activeIndex].options.interval;
	}

	/**
	 * Returns the id of the first enabled region among the first buttonIndex regions that contains
	 * the point, or -1. Edges are inclusive: a region at x 10 with width 20 accepts x from 10 to
	 * 30.
	 */
	public final int findItemAt(final int x, final int y) {
		BaseScreen item = null;
		if((item = getActiveWidget()) == null) {
			return -1;
		}
		int id = -1;
        final int len = item.buttonIndex;
        for(int i = 0; i < len; i++) {
            Region region;
            if ((region = item.getRegion(i)) != null && region.enabled && x >= region.bounds.x && x <= region.bounds.x + region.bounds.width && y >= region.bounds.y && y <= region.bounds.y + region.bounds.height) {
            	id = region.id;
                break;
            }
        }		
        return id;
	}
	
	/**
	 * Same test as findItemAt, but returns the region's position in the list instead of its id.
	 */
	public final int findIndexAt(final int x, final int y) {
		BaseScreen item = null;
		if((item = getActiveWidget()) == null) {
			return -1;
		}
		int index = -1;
        final int len = item.buttonIndex;
        for(int i = 0; i < len; i++) {
            Region region;
            if ((region = item.getRegion(i)) != null && region.enabled && x >= region.bounds.x && x <= region.bounds.x + region.bounds.width && y >= region.bounds.y && y <= region.bounds.y + region.bounds.height) {
            	index = i;
                break;
            }
        }		
        return index;
	}

	private long deadline;
}
