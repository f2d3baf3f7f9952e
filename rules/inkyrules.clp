; Rules of Inky in rules.main.Ghosts. Each tick the facts come from rules.ghosts.GhostsInput; the
; rule that fires asserts one ACTION whose id names one of this ghost's actions in the
; controller's map: INKY followed by the action.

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
(defrule INKYrunsAway
	(declare (salience 60))
	(INKY (edible true) (distancePacman ?d))
	(test (and (<> ?d -1) (< ?d 30)))
	=>
	(assert (ACTION (id INKYrunAway))))

; edible, Ms Pac-Man further off: join the nearest ghost
(defrule INKYjoinsGhost
	(declare (salience 50))
	(INKY (edible true) (nearestGhost ?g) (distanceNearestGhost ?dg))
	(test (> ?dg 6))
	=>
	(assert (ACTION (id INKYchaseGhost) (ghost ?g))))

; edible, with no ghost to join: wander
(defrule INKYwanders
	(declare (salience 40))
	(INKY (edible true))
	=>
	(assert (ACTION (id INKYrandomMove))))

; Ms Pac-Man next to her power pill and this ghost no nearer to it: keep away from the pill
(defrule INKYavoidsPowerPill
	(declare (salience 30))
	(MSPACMAN (nearestPPill ?pp) (distanceNearestPPill ?dpp))
	(INKY (distanceToPacmanNearestPPill ?dg))
	(test (and (<> ?pp -1) (< ?dpp 8) (<> ?dg -1) (>= ?dg ?dpp)))
	=>
	(assert (ACTION (id INKYrunAwayFromPosition) (position ?pp))))

; this ghost nearer Ms Pac-Man's power pill than she is: guard it
(defrule INKYguardsPowerPill
	(declare (salience 20))
	(MSPACMAN (nearestPPill ?pp) (distanceNearestPPill ?dpp))
	(INKY (distanceToPacmanNearestPPill ?dg))
	(test (and (<> ?pp -1) (< ?dpp 20) (<> ?dg -1) (< ?dg ?dpp)))
	=>
	(assert (ACTION (id INKYmoveToPPill) (powerPillNode ?pp))))

; another ghost on top of this one, Ms Pac-Man not near: spread out
(defrule INKYspreadsOut
	(declare (salience 10))
	(INKY (nearestGhost ?g) (distanceNearestGhost ?dg) (distancePacman ?d))
	(test (and (<> ?dg -1) (<= ?dg 6) (> ?d 15)))
	=>
	(assert (ACTION (id INKYrunAwayFromGhost) (ghost ?g))))

; otherwise chase Ms Pac-Man
(defrule INKYchases
	(INKY (edible false))
	=>
	(assert (ACTION (id INKYchasePacman))))
