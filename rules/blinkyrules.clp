; Rules of Blinky in rules.main.Ghosts. Each tick the facts come from rules.ghosts.GhostsInput; the
; rule that fires asserts one ACTION whose id names one of this ghost's actions in the
; controller's map: BLINKY followed by the action.

(deftemplate BLINKY
	(slot edible) (slot edibleTime) (slot nearestGhost) (slot distanceNearestGhost)
	(slot distanceToPacmanNearestPPill) (slot distancePacman))

(deftemplate INKY
	(slot edible) (slot edibleTime) (slot nearestGhost) (slot distanceNearestGhost)
	(slot distanceToPacmanNearestPPill) (slot distancePacman))

(deftemplate PINKY
	(slot edible) (slot edibleTime) (slot nearestGhost) (slot distanceNearestGhost)
	(slot distanceToPacmanNearestPPill) (slot distancePacman))

(deftemplate SUE
	(slot edible) (slot edibleTime) (slot nearestGhost) (slot distanceNearestGhost)
	(slot distanceToPacmanNearestPPill) (slot distancePacman))

(deftemplate MSPACMAN
	(slot nearestGhost) (slot distanceNearestGhost) (slot nearestEdibleGhost)
	(slot distanceNearestEdibleGhost) (slot nearestPPill) (slot distanceNearestPPill))

(deftemplate INFO
	(slot numberOfLives) (slot timeLeft) (slot level) (slot score)
	(slot numberPillsLeft) (slot numberPPillsLeft))

(deftemplate ACTION
	(slot id) (slot ghost) (slot powerPillNode) (slot position))

; edible and Ms Pac-Man near: run away from her
(defrule BLINKYrunsAway
	(declare (salience 60))
	(BLINKY (edible true) (distancePacman ?d))
	(test (and (<> ?d -1) (< ?d 30)))
	=>
	(assert (ACTION (id BLINKYrunAway))))

; edible, Ms Pac-Man further off: join the nearest ghost
(defrule BLINKYjoinsGhost
	(declare (salience 50))
	(BLINKY (edible true) (nearestGhost ?g) (distanceNearestGhost ?dg))
	(test (> ?dg 2))
	=>
	(assert (ACTION (id BLINKYchaseGhost) (ghost ?g))))

; edible, with no ghost to join: wander
(defrule BLINKYwanders
	(declare (salience 40))
	(BLINKY (edible true))
	=>
	(assert (ACTION (id BLINKYrandomMove))))

; Ms Pac-Man next to her power pill and this ghost no nearer to it: keep away from the pill
(defrule BLINKYavoidsPowerPill
	(declare (salience 30))
	(MSPACMAN (nearestPPill ?pp) (distanceNearestPPill ?dpp))
	(BLINKY (distanceToPacmanNearestPPill ?dg))
	(test (and (<> ?pp -1) (< ?dpp 6) (<> ?dg -1) (>= ?dg ?dpp)))
	=>
	(assert (ACTION (id BLINKYrunAwayFromPosition) (position ?pp))))

; this ghost nearer Ms Pac-Man's power pill than she is: guard it
(defrule BLINKYguardsPowerPill
	(declare (salience 20))
	(MSPACMAN (nearestPPill ?pp) (distanceNearestPPill ?dpp))
	(BLINKY (distanceToPacmanNearestPPill ?dg))
	(test (and (<> ?pp -1) (< ?dpp 15) (<> ?dg -1) (< ?dg ?dpp)))
	=>
	(assert (ACTION (id BLINKYmoveToPPill) (powerPillNode ?pp))))

; another ghost on top of this one, Ms Pac-Man not near: spread out
(defrule BLINKYspreadsOut
	(declare (salience 10))
	(BLINKY (nearestGhost ?g) (distanceNearestGhost ?dg) (distancePacman ?d))
	(test (and (<> ?dg -1) (<= ?dg 2) (> ?d 15)))
	=>
	(assert (ACTION (id BLINKYrunAwayFromGhost) (ghost ?g))))

; otherwise chase Ms Pac-Man
(defrule BLINKYchases
	(BLINKY (edible false))
	=>
	(assert (ACTION (id BLINKYchasePacman))))
